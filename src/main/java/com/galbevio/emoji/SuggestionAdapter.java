/*
 * Shows a list of text suggestions under a single header row and commits a tapped suggestion's
 * text through ImeHelper. Position 0 always gets view type 1, the header layout with a title and
 * an action view. Every later position gets type 2 and shows the candidate at position minus one.
 * The adapter is itself the click listener for those views, and both binding and clicking log an
 * event picked by testing source with SocialLinkHelper.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Filled once in the constructor by copying the caller's candidates into a new list, so later
     * changes to the caller's list do not show up here.
     */
    private List<String> items = new ArrayList<>();
    private String source;

    public SuggestionAdapter(List<String> candidates, String source) {
        items.addAll(candidates);
        this.source = source;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is only ever returned for position 0; both header text views route their clicks
        // to onClick.
        if (viewType == 1) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.go, parent, false);
            TagViewHolder viewHolder = new TagViewHolder(view);
            viewHolder.actionView.setOnClickListener(this);
            viewHolder.titleView.setOnClickListener(this);
            return viewHolder;
        } else if (viewType == 2) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gn, parent, false);
            CommentViewHolder viewHolder = new CommentViewHolder(view);
            // The listener goes on the row's root view, and onClick acts only if that view is a
            // TextView.
            view.setOnClickListener(this);
            return viewHolder;
        }
        // Unreachable in practice, because getItemViewType returns only 1 or 2.
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header, so items are shifted by one.
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).textView.setText(items.get(position - 1));
        }

        // Runs on every bind, including the header and rows rebound while scrolling, so one
        // suggestion can log the show event more than once.
        if (SocialLinkHelper.isCaptionHint(source)) {
            EventLogger2.logEvent("instagram_tagSuggestion_show");
        } else if (SocialLinkHelper.isCommentHint(source)) {
            EventLogger2.logEvent("instagram_commentSuggestion_show");
        }
    }

    @Override
    public final int getItemCount() {
        // The extra one is the header, so an empty candidate list still yields a count of 1.
        return items.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position <= 0) {
            return 1;
        } else {
            return 2;
        }
    }


    @Override
    public final void onClick(View view) {
        // Taps on views that are not TextViews do nothing; the tapped view's current text is what
        // gets committed and logged.
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            ImeHelper.commitText(text);

            if (SocialLinkHelper.isCaptionHint(source)) {
                EventLogger2.logEvent("instagram_tagSuggestion_clicked", "content", text);
            } else if (SocialLinkHelper.isCommentHint(source)) {
                EventLogger2.logEvent("instagram_commentSuggestion_clicked", "content", text);
            }
        }
    }

    /**
     * Holds the header's title and action views, both wired to the adapter's onClick in
     * onCreateViewHolder.
     */
    final class TagViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView actionView;

        public TagViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.a_d);
            actionView = itemView.findViewById(R.id.a9q);
        }
    }

    /**
     * Holds the single text view that onBindViewHolder fills with items.get(position - 1).
     */
    final class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.a_8);
        }
    }
}
