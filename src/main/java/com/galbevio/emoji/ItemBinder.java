/*
 * Declares the two hooks a binder supplies for one data type: creating a ViewHolder and filling it
 * with an item.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 绑定特定数据结构类型(类型由泛型提供)的抽象类.
 * 负责创建对应的ViewHolder{@link #createViewHolder(LayoutInflater, ViewGroup)}以及绑定数据与视图。
 * 该类作为{@link MultiTypeAdapter}的数据适配器。
 * 该类保存了最近一次绑定或挂载的视图在Adapter中的位置{@link #position}
 */
public abstract class ItemBinder<T, V extends RecyclerView.ViewHolder> {
    // 由MultiTypeAdapter在绑定、挂载和移除视图时更新
    int position;

    /**
     * Called from MultiTypeAdapter.onCreateViewHolder with an inflater shared by all binders of
     * that adapter.
     */
    protected abstract V createViewHolder(LayoutInflater inflater, ViewGroup parent);
    protected abstract void bind(V viewHolder, T item);
}
