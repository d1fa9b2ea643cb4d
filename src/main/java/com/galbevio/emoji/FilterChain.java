/*
 * Combines GPU filters into a pipeline that applies them in insertion order, with each one's
 * output feeding the next, plus helpers to build, flatten and release the pipeline.
 */
package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter组件的组合。
 * 对一系列{@link GPUFilter}做流水线式的调用。
 * 推荐使用{@link #create}工厂方法创建{@link FilterChain}。
 */
public final class FilterChain implements GPUFilter {

    /**
     * Never holds null, since add drops null filters.
     */
    private List<GPUFilter> children = new ArrayList<GPUFilter>();

    public FilterChain() {
        this(null);
    }

    private FilterChain(List<GPUFilter> filters) {
        if (filters != null) {
            for (GPUFilter f : filters) add(f);
        }
    }

    /**
     * 使用给定的一系列{@link GPUFilter}组合成流水线。
     * filters可以为null或空
     * @param filters filters
     * @return 如果filters只有一个元素，返回该元素。如果filters为空或者null，返回null。
     * 其余情况返回{@link FilterChain}实例。
     * @see GPUFilter
     */
    public static GPUFilter create(List<GPUFilter> filters) {
        // Worked cases: null or empty gives null, [a] gives a itself without wrapping, and [a, b]
        // gives a new chain of both.
        if (filters == null || filters.size() == 0) {
            return null;
        }
        else if (filters.size() == 1) {
            return filters.get(0);
        }
        else {
            return new FilterChain(filters);
        }
    }

    @Override
    public final GlImage.Frame apply(GlImage.Frame image) {
        // An empty chain returns the input frame unchanged.
        for (GPUFilter filter : children) {
            image = filter.apply(image);
        }
        return image;
    }

    /**
     * 展开filter组合链为单独的filter
     * @return 单个filter组成的List
     */
    public final List<GPUFilter> flatten() {
        List<GPUFilter> filters = new ArrayList<GPUFilter>();
        for (GPUFilter c : children) {
            // Nested chains are expanded recursively, so [a, chain(b, c)] flattens to [a, b, c].
            if (c instanceof FilterChain) {
                filters.addAll(((FilterChain)c).flatten());
            }
            else {
                filters.add(c);
            }
        }
        return filters;
    }

    /**
     * 添加一个Filter到链尾
     * @param filter 要添加的filter，为null时忽略
     * @see GPUFilter
     */
    public final void add(GPUFilter filter) {
        if (filter != null) children.add(filter);
    }

    @Override
    public final void release() {
        // Nested chains release their own children through this same method.
        for (GPUFilter child : children) {
            child.release();
        }
    }

}
