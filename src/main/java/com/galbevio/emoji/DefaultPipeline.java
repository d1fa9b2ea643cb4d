package com.galbevio.emoji;

/**
 * Components are added in this order; add returns the chain, so calls can be chained.
 */
public final class DefaultPipeline extends PipelineBuilder.ComponentChain {
    public DefaultPipeline() {
        super();
        this.add(1);
        add(new IndexedItem(2)).add(new DefaultItem()).add(new IndexedItem(1));
    }
}
