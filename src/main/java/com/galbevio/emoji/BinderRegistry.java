/*
 * Maps data classes to ItemBinder instances by index; DefaultBinderRegistry implements it, and
 * MultiTypeAdapter forwards to one.
 */
package com.galbevio.emoji;

import java.util.ArrayList;

/**
 * 视图注册表, 其内部维护着一个{@link ItemBinder}的映射表, 映射的key是RecyclerView数据的类型, 映射的value是对应的{@link ItemBinder}.
 */
public interface BinderRegistry {

    int indexOf(Class<?> clazz);

    ItemBinder binderAt(int index);

    ArrayList<ItemBinder> binders();

    void register(Class<?> clazz, ItemBinder typeBinder);

    <T extends ItemBinder> T binderFor(Class<?> clazz);

}
