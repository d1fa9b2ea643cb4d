/*
 * Registers item binders by data class in two parallel lists and resolves a class to an index,
 * falling back to the first registered supertype.
 */
package com.galbevio.emoji;

import android.util.Log;

import java.util.ArrayList;

/**
 * 默认的视图注册表.
 * 其内部基于两个简单数组实现, {@link #types}用来保存数据的类型的Class, {@link #binders}用来保存对应的{@link ItemBinder}.
 */
public final class DefaultBinderRegistry implements BinderRegistry {

    private final String tag = DefaultBinderRegistry.class.getSimpleName();
    /**
     * types.get(i) always pairs with binders.get(i); register adds to both lists, or sets in both,
     * together to keep that pairing.
     */
    private ArrayList<Class<?>> types;
    private ArrayList<ItemBinder> binders;

    public DefaultBinderRegistry() {
        types = new ArrayList<>();
        binders = new ArrayList<>();
    }

    /**
     * 通过数据类型对应的Class得到注册表内的索引, 找不到完全匹配时查找已注册的父类型
     */
    @Override
    public final int indexOf(Class<?> clazz) {
        // Example: with Object registered first and String second, String gives 1 by exact match,
        // while Integer gives 0 through the supertype scan below. The method returns -1 when
        // nothing matches.
        int index = types.indexOf(clazz);
        if (index < 0) {
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).isAssignableFrom(clazz)) {
                    return i;
                }
            }
        }
        return index;
    }

    /**
     * 通过注册表内的索引下标得到对应的{@link ItemBinder}.
     */
    @Override
    public final ItemBinder binderAt(int index) {
        return binders.get(index);
    }

    /**
     * @return 返回注册表内的所有{@link ItemBinder}的集合
     */
    @Override
    public final ArrayList<ItemBinder> binders() {
        return binders;
    }

    /**
     * 通过数据类型添加{@link ItemBinder}
     */
    @Override
    public final void register(Class<?> clazz, ItemBinder typeBinder) {
        if (!types.contains(clazz)) {
            types.add(clazz);
            binders.add(typeBinder);
        } else {
            int index = types.indexOf(clazz);
            // Re-registering replaces the binder in place, so indices already used as view types
            // keep pointing at the same slot.
            binders.set(index, typeBinder);
            Log.w(tag, "You have registered the " + clazz.getSimpleName() +
                    " type. It will override the original provider.");
        }
    }

    /**
     * 通过数据类型得到对应的{@link ItemBinder}
     */
    @Override
    public final <T extends ItemBinder> T binderFor(Class<?> clazz) {
        // An unmatched class gives index -1, and binders.get(-1) throws IndexOutOfBoundsException.
        return (T) binderAt(indexOf(clazz));
    }

}
