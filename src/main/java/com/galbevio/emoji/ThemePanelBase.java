package com.galbevio.emoji;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme list: rows of ListEntry drawn by the delegates of stepChain (theme cards here, the
 * rows a subclass adds, and the my-themes header, placeholder and footer rows). Tapping a theme
 * applies it and opens its preview; a theme still to be downloaded is downloaded first.
 */
public class ThemePanelBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ThemePanelListener {
        /** Opens the preview of the applied theme. */
        void disableKeyHandling();

        void onShareClicked(ThemeInfo themeInfo);

        void onThemeAction(ThemeInfo themeInfo);

        void onThemeSelected(ThemeInfo themeInfo);
    }

    public List<ListEntry> items = new ArrayList<>();
    protected final DelegateManager<List<ListEntry>> stepChain = new DelegateManager<>();
    protected final Activity activity;
    protected final ThemePanelListener listener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ListEntry entry = (ListEntry) view.getTag();
            int action = (Integer) view.getTag(R.id.a7t);
            onThemeClicked(entry.theme, action);
        }
    };

    public ThemePanelBase(Activity activity, ThemePanelListener listener, boolean trackShown) {
        this.activity = activity;
        this.listener = listener;
        stepChain.addDelegate(new ThemeCardDelegate(trackShown, clickListener))
                .addDelegate(new SectionRowDelegate());
    }

    /**
     * Action 0 (select) hands the theme to the listener, action 3 on a custom theme shares it; the
     * others apply it, or download it when it is still to be downloaded.
     */
    void onThemeClicked(ThemeInfo theme, int action) {
        if (action == 0) {
            listener.onThemeAction(theme);
            return;
        }
        if (action == 3 && theme.themeSource == ThemeInfo.ThemeSource.CUSTOM) {
            listener.onShareClicked(theme);
            return;
        }
        if (theme.themeSource == ThemeInfo.ThemeSource.NEED_DOWNLOAD) {
            DownloadManager3.getInstance().startDownload(theme);
            return;
        }
        if (ThemeRepository.applyTheme(theme.themeName, theme.creatorName)) {
            listener.onThemeSelected(theme);
            listener.disableKeyHandling();
            notifyDataSetChanged();
        }
    }

    /** The preview was closed; the applied theme shows as chosen. */
    public void onActivationResult(boolean activated) {
        if (activated) {
            notifyDataSetChanged();
        }
    }

    /** Grid columns of the row: 1 for a theme card, 2 for a full-width row. */
    public int getSpanSize(int position) {
        return stepChain.getSpanSize(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return stepChain.getItemViewType(items, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return stepChain.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        stepChain.onBindViewHolder(items, position, holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        stepChain.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        stepChain.onViewDetachedFromWindow(holder);
    }

    /** The my-themes header (its label, tap to expand or collapse), the placeholder and the footer. */
    static final class SectionRowDelegate extends EmojiItemDelegate<List<ListEntry>> {
        @Override
        public int getViewType() {
            return 2;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ga, parent, false));
        }

        @Override
        protected void bindViewHolder(List<ListEntry> items, int position, RecyclerView.ViewHolder holder) {
            ListEntry entry = items.get(position);
            TitleViewHolder row = (TitleViewHolder) holder;
            row.titleText.setText(entry.isHeader ? entry.label : null);
            row.detailText.setText(entry.isHeader ? (entry.collapsed ? "+" : "-") : null);
            holder.itemView.setOnClickListener(entry.isHeader ? entry.clickListener : null);
        }

        @Override
        protected boolean isForViewType(List<ListEntry> items, int position) {
            ListEntry entry = items.get(position);
            return entry.isHeader || entry.isPlaceholder || entry.isFooter;
        }
    }
}
