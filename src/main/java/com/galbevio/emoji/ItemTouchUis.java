/*
 * Provides three ItemTouchUi strategies for showing a view that is being moved in a RecyclerView.
 * ViewItemTouchUi paints the child onto the canvas shifted by x and y, and switches the view's
 * visibility on select and clear. BaseItemTouchUi instead moves the real view through its
 * translation properties and resets them in onSelected. ElevatingItemTouchUi adds a temporary
 * elevation raise to that, saving the old value in a view tag and restoring it in onSelected.
 */
package com.galbevio.emoji;

import android.support.v4.view.ViewCompat;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemTouchUis {

    static final class ViewItemTouchUi implements ItemTouchUi {
        ViewItemTouchUi() {
        }

        @Override
        public final void onDraw(Canvas c, RecyclerView recyclerView, View view, float x, float y, int actionState) {
            // onDraw paints only when actionState is 2, and onDrawWithActive only when it is not,
            // so for any actionState just one of the two callbacks paints the child. save and
            // restore stop the translation from affecting later drawing on the same canvas.
            if (actionState == 2) {
                c.save();
                c.translate(x, y);
                recyclerView.drawChild(c, view, 0);
                c.restore();
            }
        }

        @Override
        public final void onDrawWithActive(Canvas c, RecyclerView recyclerView, View view, float x, float y, int actionState, boolean isCurrentlyActive) {
            if (actionState != 2) {
                c.save();
                c.translate(x, y);
                recyclerView.drawChild(c, view, 0);
                c.restore();
            }
        }

        @Override
        public final void onSelected(View view) {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onClear(View view) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    static class BaseItemTouchUi implements ItemTouchUi {
        BaseItemTouchUi() {
        }

        @Override
        public final void onDraw(Canvas c, RecyclerView recyclerView, View view, float x, float y, int actionState) {
        }

        @Override
        public void onDrawWithActive(Canvas c, RecyclerView recyclerView, View view, float x, float y, int actionState, boolean isCurrentlyActive) {
            ViewCompat.setTranslationX(view, x);
            ViewCompat.setTranslationY(view, y);
        }

        @Override
        public void onSelected(View view) {
            ViewCompat.setTranslationX(view, 0.0f);
            ViewCompat.setTranslationY(view, 0.0f);
        }

        @Override
        public final void onClear(View view) {
        }
    }

    static final class ElevatingItemTouchUi extends BaseItemTouchUi {
        ElevatingItemTouchUi() {
        }

        @Override
        public final void onDrawWithActive(Canvas c, RecyclerView recyclerView, View view, float x, float y, int actionState, boolean isCurrentlyActive) {
            // The tag also works as a flag: once the original elevation is stored, later frames
            // skip this block, so the raised value is never saved over the original.
            if (isCurrentlyActive && view.getTag(R.id.rn) == null) {
                Float originalElevation = ViewCompat.getElevation(view);
                float z = 0.0f;
                // The view is raised one unit above its highest sibling. With siblings at 2 and 4
                // it gets 5, and if no sibling is above 0 it gets 1.
                int childCount = recyclerView.getChildCount();
                for (int childPosition = 0; childPosition < childCount; childPosition++) {
                    View childView = recyclerView.getChildAt(childPosition);
                    if (childView != view) {
                        float childZ = ViewCompat.getElevation(childView);
                        if (childZ > z) {
                            z = childZ;
                        }
                    }
                }
                ViewCompat.setElevation(view, 1.0f + z);
                view.setTag(R.id.rn, originalElevation);
            }
            super.onDrawWithActive(c, recyclerView, view, x, y, actionState, isCurrentlyActive);
        }

        @Override
        public final void onSelected(View view) {
            // Restores the elevation saved by onDrawWithActive and clears the tag, so the next
            // drag saves a fresh value. A missing or non-Float tag leaves the elevation unchanged.
            Object originalElevation = view.getTag(R.id.rn);
            if (originalElevation != null && (originalElevation instanceof Float)) {
                ViewCompat.setElevation(view, ((Float) originalElevation).floatValue());
            }
            view.setTag(R.id.rn, null);
            super.onSelected(view);
        }
    }
}
