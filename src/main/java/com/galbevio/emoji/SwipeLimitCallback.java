/*
 * ItemTouchHelper callback for leftward swipes only, with no dragging or moving; onSwiped does
 * nothing, so a completed swipe removes no row.
 */
package com.galbevio.emoji;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

// Keeps a swiped row from moving further left than the action area width.
public final class SwipeLimitCallback extends ItemTouchHelper.Callback {
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }


    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Example: with f6 at 80 pixels and dX at -120, dX is clamped to -80 and scrollTo(80, 0)
        // shifts the content left by 80. super is not called, so the row is scrolled instead of
        // translated.
        if (dX < -AppContext.getContext().getResources().getDimension(R.dimen.f6)) {
            dX = -AppContext.getContext().getResources().getDimension(R.dimen.f6);
        }
        viewHolder.itemView.scrollTo((int) -dX, (int) -dY);
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return false;
    }
}
