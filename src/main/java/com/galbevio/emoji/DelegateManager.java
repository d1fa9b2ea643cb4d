package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the item delegates of an adapter. The view type of a position is the index of the first
 * delegate, in the order added, that accepts it.
 */
public class DelegateManager<T> {

  private final List<EmojiItemDelegate<T>> delegates = new ArrayList<>();

  public DelegateManager<T> addDelegate(EmojiItemDelegate<T> delegate) {
    delegates.add(delegate);
    return this;
  }

  public int getItemViewType(T items, int position) {
    for (int i = 0; i < delegates.size(); i++) {
      if (delegates.get(i).isForViewType(items, position)) {
        return i;
      }
    }
    throw new IllegalStateException("No delegate for position " + position);
  }

  /** Grid columns the item at the position takes: its delegate's getViewType(). */
  public int getSpanSize(T items, int position) {
    return delegates.get(getItemViewType(items, position)).getViewType();
  }

  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return delegates.get(viewType).createViewHolder(parent);
  }

  public void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder) {
    delegates.get(holder.getItemViewType()).bindViewHolder(items, position, holder);
  }

  public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
    return false;
  }

  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    delegates.get(holder.getItemViewType()).onViewAttached(holder);
  }

  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    delegates.get(holder.getItemViewType()).onViewDetached(holder);
  }

  public void onViewRecycled(RecyclerView.ViewHolder holder) {
  }
}
