/*
 * Runnable posted by NodePagerAdapter; when it runs, it removes its own entry from the adapter's
 * pending map and renders the group node into the item view.
 */
package com.galbevio.emoji;

import android.view.ViewGroup;

final class DelayedRemoval implements Runnable {
    final NodePagerAdapter owner;
    final int position;
    final ViewGroup itemView;
    final ViewGroup pager;
    final GroupNode node;

    DelayedRemoval(NodePagerAdapter owner, int position, ViewGroup itemView,
                   ViewGroup pager, GroupNode node) {
        this.owner = owner;
        this.position = position;
        this.itemView = itemView;
        this.pager = pager;
        this.node = node;
    }

    @Override
    public final void run()
    {
        if (owner.destroyed) return; // pending work was cancelled

        // Removing the entry by position before rendering means destroyItem no longer finds a run
        // that has already happened, so it has nothing to cancel.
        owner.pendingRunnables.remove(position);
        owner.renderer.renderGroup(itemView, node);
    }
}
