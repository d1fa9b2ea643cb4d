package com.galbevio.emoji;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

/**
 * While a finger rests on a sticker of the preview grid, that sticker is shown enlarged in a popup
 * over the activity; lifting the finger hides it. Scrolling is left to the RecyclerView.
 */
public final class StickerPreviewTouchListener implements View.OnTouchListener {
    private final Activity activity;
    private final RecyclerView recyclerView;
    private final StickerGroup stickerGroup;
    private PopupWindow popup;
    private int shownPosition = RecyclerView.NO_POSITION;

    public StickerPreviewTouchListener(Activity activity, RecyclerView recyclerView, StickerGroup stickerGroup) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.stickerGroup = stickerGroup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
                if (position != shownPosition) {
                    hide();
                    if (position != RecyclerView.NO_POSITION) {
                        show(position);
                    }
                }
                break;
            default:
                hide();
                break;
        }
        return false;
    }

    private void show(int position) {
        int size = Math.min(recyclerView.getWidth(), recyclerView.getHeight()) / 2;
        ImageView imageView = new ImageView(activity);
        ImageLoader.with(activity).load(StickerGroup.getStickerImageUrl(position, stickerGroup.name, stickerGroup.stickerImageSuffix)).into(imageView);
        popup = new PopupWindow(imageView, size, size);
        popup.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
        shownPosition = position;
    }

    private void hide() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        shownPosition = RecyclerView.NO_POSITION;
    }
}
