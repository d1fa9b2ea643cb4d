/*
 * Callbacks for an item view in a RecyclerView: two draw hooks take the canvas, the view's dX and
 * dY offsets and the action state, one of them also an is-active flag, and two hooks take only the
 * view when it is selected or cleared.
 */
package com.galbevio.emoji;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemTouchUi {
	void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int
			actionState);

	void onDrawWithActive(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int
			actionState, boolean isCurrentlyActive);

	void onSelected(View view);

	void onClear(View view);
}
