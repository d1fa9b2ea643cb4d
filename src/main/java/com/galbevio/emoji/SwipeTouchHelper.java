package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

/**
 * ItemTouchHelper for the clipboard lists that can also close every row left swiped open.
 */
public class SwipeTouchHelper extends ItemTouchHelper {
    private RecyclerView recyclerView;

    public SwipeTouchHelper(ItemTouchHelper.Callback callback) {
        super(callback);
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null && this.recyclerView != recyclerView) {
            // Ahead of the helper's own listener: a touch on a row swiped open goes to the row (its
            // revealed buttons), so the helper lets go of that row instead of taking the touch.
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    View row = rv.findChildViewUnder(e.getX(), e.getY());
                    if (e.getActionMasked() == MotionEvent.ACTION_DOWN && row != null && row.getScrollX() > 0) {
                        SwipeTouchHelper.super.attachToRecyclerView(null);
                        SwipeTouchHelper.super.attachToRecyclerView(rv);
                    }
                    return false;
                }
            });
        }
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /** Scrolls every row of the attached list back to its closed position. */
    public void reset() {
        if (recyclerView == null) return;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).scrollTo(0, 0);
        }
    }
}
