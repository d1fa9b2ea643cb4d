package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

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
