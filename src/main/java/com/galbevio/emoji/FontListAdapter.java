/*
 * Binds FontRequest items to a RecyclerView in one of two modes chosen by the tag field. When tag
 * equals FontFooter's simple name, every item is a download row showing progress or an icon, and
 * one extra footer row follows. Otherwise every item is a selectable row with a radio button. Taps
 * on a row or its radio call selectItem, which moves the checked radio among selectable rows and
 * then passes the position to the listener. tag should be set before the list is bound, since the
 * item count and the view types read it on every call.
 */
package com.galbevio.emoji;

import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.inputmethod.uimodules.ui.theme.ui.view.CircleProgressBar;

import java.util.List;

public final class FontListAdapter extends RecyclerView.Adapter {



    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    List<FontRequest> items;

    private OnItemSelectedListener listener;
    /**
     * -1 means no row is checked. onCreateViewHolder overwrites this value from EmojiFontManager.
     */
    private int selectedPosition = -1;
    String tag;

    public FontListAdapter(final List<FontRequest> items, final OnItemSelectedListener listener) {
        this.listener = listener;
        this.items = items;
    }

    private void onRadioClick(int position, View view) {
        selectItem(position);
    }

    private void selectItem(final int position) {
        // Only selectable rows carry a checked state. The old row is rebound so its radio clears,
        // then the new row is rebound so its radio checks. Download rows skip this block but still
        // reach the listener below.
        if (getItemViewType(position) == ViewType.TYPE_SELECTABLE - 1 && selectedPosition != position) {
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition);
            }

            selectedPosition = position;
            notifyItemChanged(position);
        }

        if (listener != null) {
            listener.onItemSelected(position);
        }
        
    }

    private boolean hasFooter() {
        return TextUtils.equals(tag, FontFooter.class.getSimpleName());
    }

    private void onItemClick(int position, View view) {

        selectItem(position);

    }

    @Override
    public int getItemCount() {
        if (hasFooter()) {
            return items.size() + 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // View types are the ViewType constants minus 1. For example, with the footer tag and 3
        // items the count is 4: position 3 gets 3 - 1 = 2 and positions 0 to 2 get 0. Without the
        // footer tag every position gets 1.
        return (hasFooter() && position == getItemCount() - 1 ? ViewType.TYPE_FOOTER : (hasFooter() ? ViewType.TYPE_DOWNLOAD : ViewType.TYPE_SELECTABLE)) - 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final BaseViewHolder viewHolder = (BaseViewHolder) holder;

                if (items == null) return;

                // Footer rows are created as ProgressViewHolder, because only selectable types get
                // a RadioViewHolder, which is why this cast holds.
                if (getItemViewType(position) == ViewType.TYPE_FOOTER - 1) {
                    viewHolder.contentView.setVisibility(View.GONE);
                    ((ProgressViewHolder) viewHolder).title.setVisibility(View.VISIBLE);
                } else {
                    final String title;
                    final int iconRes;
                    final FontRequest emojiRequest = items.get(position);
                    final FontItem font = emojiRequest.descriptor;

                        title = font.path;

                    viewHolder.nameText.setText(title);
                    if (getItemViewType(position) == ViewType.TYPE_DOWNLOAD - 1) {
                        // While a download is in progress the icon is swapped for a progress bar
                        // showing the current progress. Otherwise the icon shows a gift if the
                        // item can be unlocked, or a download arrow if not.
                        if (DownloadManager3.getInstance().isDownloading(emojiRequest)) {
                            ((ProgressViewHolder) viewHolder).icon.setVisibility(View.INVISIBLE);
                            ((ProgressViewHolder)viewHolder).progressBar.setVisibility(View.VISIBLE);
                            ((ProgressViewHolder)viewHolder).progressBar.setProgress(DownloadManager3.getInstance().getProgress(emojiRequest));
                        } else {
                            ((ProgressViewHolder)viewHolder).progressBar.setVisibility(View.INVISIBLE);
                            ((ProgressViewHolder)viewHolder).icon.setVisibility(View.VISIBLE);
                            if (UnlockHelper.isUnlockable(emojiRequest)) {
                                iconRes = R.drawable.ic_theme_gift;
                                ((ProgressViewHolder) viewHolder).icon.setImageResource(iconRes);
                            } else {
                                iconRes = R.drawable.ic_download_icon;
                                ((ProgressViewHolder) viewHolder).icon.setImageResource(iconRes);
                            }
                        }
                    } else if (getItemViewType(position) == ViewType.TYPE_SELECTABLE - 1) {
                        final AppCompatRadioButton radioButton = ((RadioViewHolder) viewHolder).radioButton;
                        radioButton.setVisibility(View.VISIBLE);
                        // A boolean resource decides whether the radio button gets an alternate
                        // button drawable.
                        if (AppContext.getContext().getResources().getBoolean(R.bool.af)) {
                            radioButton.setButtonDrawable(ResourcesCompat.getDrawable(AppContext.getContext().getResources(), R.drawable.i0, null));
                        }
                        radioButton.setChecked(position == selectedPosition);
                        // The lambdas capture the position at bind time; each rebind replaces
                        // them, so they follow reused rows.
                        radioButton.setOnClickListener(v -> FontListAdapter.this.onRadioClick(position, v));
                    }
                    viewHolder.itemView.setOnClickListener(view -> onItemClick(position, view));
                }
                
            }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ViewType.TYPE_SELECTABLE - 1) {
            // Each time a selectable holder is created, the checked position is reset to the
            // manager's selected font.
            selectedPosition = EmojiFontManager.getInstance().selectedFontIndex;
            return new RadioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fq, parent, false));
        }
        return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fq, parent, false));

    }

    /**
     * The constants start at 1, and the adapter always subtracts 1 before using them as
     * RecyclerView view types.
     */
    public static final class ViewType {
        private static final int[] values = {ViewType.TYPE_DOWNLOAD, ViewType.TYPE_SELECTABLE, ViewType.TYPE_FOOTER};
        public static final int TYPE_DOWNLOAD = 1;
        public static final int TYPE_SELECTABLE = 2;
        public static final int TYPE_FOOTER = 3;

        protected ViewType() {
        }
    }

    /**
     * Both holder kinds inflate the same layout and share the name text and content view found
     * here.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View contentView;

        public BaseViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.m2);
            nameText = view.findViewById(R.id.m3);
        }
    }

    public final class ProgressViewHolder extends BaseViewHolder {
        CircleProgressBar progressBar;
        ImageView icon;
        TextView title;

        public ProgressViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.j0);
            title = view.findViewById(R.id.w9);
            progressBar = view.findViewById(R.id.m5);

        }

    }

    public final class RadioViewHolder extends BaseViewHolder {
        AppCompatRadioButton radioButton;

        public RadioViewHolder(View view) {
            super(view);

            radioButton = view.findViewById(R.id.m6);
        }

    }
}
