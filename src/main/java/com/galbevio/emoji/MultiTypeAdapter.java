/*
 * Adapts a list of mixed item types to RecyclerView by using each item's class to pick a
 * registered binder. getItemViewType returns that binder's registry index, and onCreateViewHolder
 * turns the index back into the binder to create a holder. onBindViewHolder then looks the binder
 * up again to bind. Attach, bind and detach also write the holder's adapter position into the
 * binder.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 利用为不同数据结构设计的{@link ItemBinder}实现RecyclerView的Adapter适配.
 * 实质上该Adapter只充当了一个中介, 本身只为其{@link RecyclerView.Adapter}父类提供了{@link BinderRegistry}的视图注册表, 与分发数据、得到视图ViewHolder、绑定等方法下放到对应的{@link ItemBinder}中.
 */
public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BinderRegistry {

    protected final List<?> items;
    protected LayoutInflater inflater;

    protected BinderRegistry binderRegistry;

    public MultiTypeAdapter(List<?> items) {
        super();
        this.binderRegistry = new DefaultBinderRegistry();
        // The list is kept by reference, so later changes to it show in getItemCount and in
        // binding.
        this.items = items;
    }

    /**
     * 根据数据的Class类型得到对应的{@link ItemBinder}。
     * @param type 数据类型对应的Class类，具体数据的类型为该类的类型或其子类
     * @return 返回注册表中对应的{@link ItemBinder}的索引, 如果注册表中没有查找到注册的相关类型, 将会抛出{@link BinderNotFoundException}异常
     * @throws BinderNotFoundException
     */
    @Override
    public final int indexOf(Class<?> type) {
        // Turns the registry's -1 into BinderNotFoundException, so an item of an unregistered
        // class fails in getItemViewType with a named error.
        int i = binderRegistry.indexOf(type);
        if (i >= 0) {
            return i;
        } else {
            throw new BinderNotFoundException(type);
        }
    }

    /**
     * 根据注册表内的索引下标返回对应的{@link ItemBinder}
     * @param index 注册表内的索引下标
     * @return 返回对应的{@link ItemBinder}
     */
    @Override
    public final ItemBinder binderAt(int index) {
        return binderRegistry.binderAt(index);
    }

    /**
     * @return 返回注册表内的所有{@link ItemBinder}列表
     */
    @Override
    public final ArrayList<ItemBinder> binders() {
        return binderRegistry.binders();
    }

    /**
     *  通过数据类型指定{@link ItemBinder}
     *  @param type - 对应数据的Class类型
     *  @param binder - 对应类型的binder
     */
    @Override
    public final void register(Class<?> type, ItemBinder binder) {
        binderRegistry.register(type, binder);
    }

    /**
     * 通过数据Class类型得到对应的{@link ItemBinder}
     * @param type 数据类型的Class
     * @return 返回对应的{@link ItemBinder}
     */
    @Override
    public final <T extends ItemBinder> T binderFor(Class<?> type) {
        return binderRegistry.binderFor(type);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: registering String then Integer makes "a" type 0 and 5 type 1; a subclass of a
        // registered class takes its supertype's index.
        return indexOf(items.get(position).getClass());
    }

    /**
     * 将数据填充到与其关联的ViewHolder视图
     * @param h 已经与对应数据绑定的ViewHolder
     * @param position 数据对应的position
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        Object item = items.get(position);
        // For an unchanged list, the class already resolved in getItemViewType, so this lookup
        // finds the same binder that created the holder.
        ItemBinder b = binderFor(item.getClass());
        b.position = h.getAdapterPosition();
        b.bind(h, item);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The inflater is created once from the first parent's context and reused for every later
        // holder.
        if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
        final ItemBinder b = binderAt(type);
        RecyclerView.ViewHolder h = b.createViewHolder(inflater, parent);
        return h;
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder h) {
        // Holders whose position is NO_POSITION are skipped before indexing into items.
        int position = h.getPosition();
        if (position != RecyclerView.NO_POSITION) {
            ItemBinder b = binderFor(items.get(position).getClass());
            b.position = h.getAdapterPosition();
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder h) {
        // Detaching also writes the position, so the binder's single field ends at the holder most
        // recently attached, bound or detached.
        int position = h.getPosition();
        if (position != RecyclerView.NO_POSITION) {
            ItemBinder b = binderFor(items.get(position).getClass());
            b.position = h.getAdapterPosition();
        }
    }

}
