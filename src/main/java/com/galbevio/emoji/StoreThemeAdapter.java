/*
 * Shows a store list whose first row is a countdown header and whose remaining rows are themes
 * from items, offset by one position. Each theme row shows one of four states, chosen in order:
 * selected, downloading, downloadable, or otherwise its select layout. Selecting a row records
 * selectedPosition, rebinds the previously selected row and reports the theme to listener, while
 * tapping the download text only reports the theme. The countdown end is picked at random when the
 * adapter is built, and its text is formatted only when the header is bound.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormerio.inputmethod.uimodules.widget.ProgressButton;

import java.util.List;
import java.util.Locale;

public final class StoreThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives selection and download taps; when null, a tap only changes the row's look.
     */
    public ThemeClickListener listener;
    /**
     * Must be set before the adapter is asked for its count; the theme at index i - 1 is shown at
     * position i.
     */
    public List<ThemeInfo> items;
    int screenWidth = DensityUtils.getScreenWidth();
    private ImageOptions imageOptions;
    /**
     * Adapter position of the selected theme row, or -1 when none is selected.
     */
    public int selectedPosition;
    /**
     * Wall-clock time in milliseconds at which the header countdown reaches zero.
     */
    private long countdownEndTime;

    public interface ThemeClickListener {
        void onThemeSelected(ThemeInfo theme);
        void onThemeDownloadRequested(ThemeInfo theme);
    }

    final class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView name;
        LinearLayout selectLayout;
        TextView downloadText;
        ImageView checkmark;
        ProgressButton downloadProgress;
        LinearLayout pendingLayout;

        public ThemeViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.a87);
            this.name = view.findViewById(R.id.a88);
            this.selectLayout = view.findViewById(R.id.e4);
            this.downloadText = view.findViewById(R.id.e3);
            this.checkmark = view.findViewById(R.id.md);
            this.downloadProgress = view.findViewById(R.id.a82);
            this.pendingLayout = view.findViewById(R.id.dz);
        }
    }

    final class CountdownViewHolder extends RecyclerView.ViewHolder {
        TextView countdownText;

        public CountdownViewHolder(View view) {
            super(view);

            countdownText = view.findViewById(R.id.a8n);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are fractions of the screen width, e.g. 378 px top and 319 px left on a 1080
            // px screen.
            layoutParams.topMargin = (int) (screenWidth * 0.35);
            layoutParams.leftMargin = (int) (screenWidth * 0.296);
            countdownText.setLayoutParams(layoutParams);
        }
    }

    public StoreThemeAdapter() {
        this.selectedPosition = -1;
        // Thumbnails load with corners rounded by 10 dp.
        this.imageOptions = new ImageOptions().transform(new RoundedCornersTransform(DisplayUtils.dpToPx(10.0f)), true);
        // The countdown ends 5 to 15 minutes from now
        this.countdownEndTime = (int) ((Math.random() * 10.0 + 5.0) * 60.0 * 1000.0) + System.currentTimeMillis();
    }

    private void onThemeClicked(int position, RecyclerView.ViewHolder holder, ThemeInfo theme, View view) {
        // The old row is rebound through notifyItemChanged so it drops its selected look; the new
        // row is updated directly through its holder, without a rebind.
        if (this.selectedPosition != -1 && this.selectedPosition != position) {
            notifyItemChanged(this.selectedPosition);
        }
        this.selectedPosition = position;
        showSelectedState((ThemeViewHolder) holder);
        if (this.listener != null) {
            this.listener.onThemeSelected(theme);
        }
    }

    private void onDownloadClicked(ThemeInfo theme, View view) {
        if (this.listener != null) {
            this.listener.onThemeDownloadRequested(theme);
        }
    }

    /**
     * Shows the pending layout and checkmark and hides the rest; used both on tap and when a
     * selected row is rebound.
     */
    private static void showSelectedState(ThemeViewHolder themeViewHolder) {
        themeViewHolder.pendingLayout.setVisibility(View.VISIBLE);
        themeViewHolder.downloadText.setVisibility(View.GONE);
        themeViewHolder.downloadProgress.setVisibility(View.GONE);
        themeViewHolder.selectLayout.setVisibility(View.GONE);
        themeViewHolder.checkmark.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getItemCount() {
        // One extra row for the countdown header at position 0.
        return this.items.size() + 1;
    }

    @Override
    public final int getItemViewType(int i) {
        // Type 1 is the countdown header and type 2 every theme row; onCreateViewHolder branches
        // on the same two values.
        if (i == 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        if (!(holder instanceof CountdownViewHolder)) {
            if (holder instanceof ThemeViewHolder) {
                final ThemeInfo theme = this.items.get(i - 1);
                ImageLoader.with(AppContext.getContext()).apply(this.imageOptions).load(theme.thumbnailPath).into(((ThemeViewHolder) holder).thumbnail);
                ((ThemeViewHolder) holder).name.setText(theme.displayName);
                final RecyclerView.ViewHolder clickedHolder = holder;
                ((ThemeViewHolder) holder).selectLayout.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        onThemeClicked(i, clickedHolder, theme, view);
                    }
                });
                ((ThemeViewHolder) holder).downloadText.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        onDownloadClicked(theme, view);
                    }
                });
                // State priority: a selected row shows pending and checkmark even while
                // downloading. A downloading row shows the progress button reset to 0, and a theme
                // in downloadableThemes shows only the download text. Any other row shows the
                // select layout and checkmark.
                if (this.selectedPosition == i) {
                    showSelectedState((ThemeViewHolder) holder);
                } else if (DownloadManager3.getInstance().isDownloading(theme)) {
                    ((ThemeViewHolder) holder).pendingLayout.setVisibility(View.GONE);
                    ((ThemeViewHolder) holder).downloadText.setVisibility(View.GONE);
                    ((ThemeViewHolder) holder).downloadProgress.setVisibility(View.VISIBLE);
                    ((ThemeViewHolder) holder).downloadProgress.setProgress(0.0f);
                    ((ThemeViewHolder) holder).selectLayout.setVisibility(View.GONE);
                    ((ThemeViewHolder) holder).checkmark.setVisibility(View.GONE);
                } else if (ThemeManager2.downloadableThemes.contains(theme)) {
                    ((ThemeViewHolder) holder).pendingLayout.setVisibility(View.GONE);
                    ((ThemeViewHolder) holder).downloadText.setVisibility(View.VISIBLE);
                    ((ThemeViewHolder) holder).downloadProgress.setVisibility(View.GONE);
                    ((ThemeViewHolder) holder).selectLayout.setVisibility(View.GONE);
                    ((ThemeViewHolder) holder).checkmark.setVisibility(View.GONE);
                } else {
                    ((ThemeViewHolder) holder).pendingLayout.setVisibility(View.GONE);
                    ((ThemeViewHolder) holder).downloadText.setVisibility(View.GONE);
                    ((ThemeViewHolder) holder).downloadProgress.setVisibility(View.GONE);
                    ((ThemeViewHolder) holder).selectLayout.setVisibility(View.VISIBLE);
                    ((ThemeViewHolder) holder).checkmark.setVisibility(View.VISIBLE);
                }
            }
        } else {
            TextView textView = ((CountdownViewHolder) holder).countdownText;
            long remaining = this.countdownEndTime - System.currentTimeMillis();
            String format;
            // A countdown already past its end shows zeros instead of a negative time.
            if (remaining < 0) {
                format = "00:00:00";
            } else {
                // Example: 754321 ms left gives 754 s, shown as 00:12:34.
                long seconds = remaining / 1000;
                format = String.format(Locale.US, "%02d:%02d:%02d", Long.valueOf(seconds / 3600), Long.valueOf((seconds % 3600) / 60), Long.valueOf(seconds % 60));
            }
            textView.setText(format);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate;
        if (i == 1) {
            // Inflated without a parent, so the header gets explicit params: full width, and 46%
            // of the screen width tall, e.g. 496 px on a 1080 px screen.
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gc, null);
            inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.46d * ((double) this.screenWidth))));
            return new CountdownViewHolder(inflate);
        }
        inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gb, null);
        return new ThemeViewHolder(inflate);
    }
}
