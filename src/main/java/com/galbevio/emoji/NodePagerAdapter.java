/*
 * Pager adapter that shows one page per group from a GroupProvider and fills each page later.
 * instantiateItem creates the page view and then posts a DelayedRemoval, stored by position in
 * pendingRunnables, which renders the group after 50 ms for each page of distance from the
 * renderer's selected index. destroyItem removes the view, cancels that position's pending render
 * if there is one, and posts the recycling of the view to the main thread. cancelPendingRemovals
 * sets destroyed and cancels every queued render; any render that still runs afterwards returns
 * early.
 */
package com.galbevio.emoji;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

final class NodePagerAdapter extends BasePagerAdapter implements Cancellable {
        private static final String TAG = "fbu";

        /**
         * One static main-looper Handler is shared by all adapters; removeCallbacks matches the
         * exact runnable instance, which is why the posted objects are kept.
         */
        private static Handler mainHandler = new Handler(Looper.getMainLooper());
        NodeRenderer renderer;
        boolean destroyed;

        /**
         * Keyed by page position; an entry leaves the map when its render runs or when
         * cancelPendingRemovals clears the whole map.
         */
        SparseArray<Runnable> pendingRunnables = new SparseArray<>();

        private final GroupProvider container;

        NodePagerAdapter(GroupProvider container, NodeRenderer renderer) {
            this.container = container;
            this.renderer = renderer;
        }

    @Override
    public final void cancelPendingRemovals() {
        destroyed = true;

        int size = pendingRunnables.size();
        // Each callback is removed before the map is cleared, because the map is the only record
        // of what was posted.
        for (int i = 0; i < size; i++)
            mainHandler.removeCallbacks(pendingRunnables.get(pendingRunnables.keyAt(i)));
        pendingRunnables.clear();
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int index, final Object view)
    {
        container.removeView((View) view);
        Runnable runnable = this.pendingRunnables.get(index);

        if (runnable != null)
        {
            // cancel the delayed runnable still pending for this position
            mainHandler.removeCallbacks(runnable);
            LayoutParamsFactory.class.getSimpleName();
        }

        // Recycling is posted rather than done inline, so it runs after the current pager callback
        // has returned.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                renderer.viewRecycler.recycle((View) view);
            }
        });
    }

    @Override
    public final int getCount() {
        return this.container.getGroupCount();
    }

    @Override
    public final int getItemPosition(Object obj) {
        Object tag = null;
        if (obj != null) tag = ((View) obj).getTag();
        // A view tagged with an Integer reports that position; anything else returns -2,
        // PagerAdapter's POSITION_NONE, so the pager treats the page as gone.
        if (tag != null && tag instanceof Integer) return (Integer) tag;
        return -2;
    }

    @TargetApi(21)
        @Override
        public final Object instantiateItem(ViewGroup container, int index)
        {
            GroupNode child = this.container.getGroup(index);
            // Returns no page when the provider has no group at this position.
            if (child == null) return null;

            // create view for group render
            ViewGroup view = this.renderer.createGroupView(container, child);

            int currentPagerSelectedIndex = this.renderer.selectedIndex;
            // Example: with selected index 3 and page 5, the distance is 2, so the render waits
            // 100 ms; the selected page itself renders after 0 ms.
            int distanceFromPager = Math.abs(currentPagerSelectedIndex - index);

            DelayedRemoval removal = new DelayedRemoval(this, index, view, container, child);

            this.pendingRunnables.put(index, removal);
            mainHandler.postDelayed(removal, distanceFromPager * 50);

            view.setLayoutParams(LayoutParamsFactory.create(child, container));
            // getItemPosition reads this position tag back later.
            view.setTag(index);
            container.addView(view);
            return view;
        }

    @Override
    public final boolean isViewFromObject(View view, Object view2) {
        return view.equals(view2);
    }
}
