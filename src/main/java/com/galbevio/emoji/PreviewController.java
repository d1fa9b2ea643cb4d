package com.galbevio.emoji;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Shows a key's label enlarged above it while it is pressed, in the preview layer, and hides it
 * the linger time after release.
 */
public final class PreviewController {
    private final View keyboardView;
    private final PreviewAnimation params;
    private final HashMap<Key, TextView> shown = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PreviewController(View keyboardView, PreviewAnimation params) {
        this.keyboardView = keyboardView;
        this.params = params;
    }

    /**
     * @param keyboardBounds the keyboard's area, previews are kept inside its width
     * @param originCoords the keyboard view's position in the layer's coordinates
     */
    public void show(Key key, Rect keyboardBounds, KeyDrawParams drawParams, int keyboardWidth,
            int[] originCoords, PreviewPlacerView placer) {
        if (!params.enabled || key.label == null) {
            return;
        }
        TextView preview = shown.get(key);
        if (preview == null) {
            preview = new TextView(keyboardView.getContext());
            preview.setGravity(Gravity.CENTER);
            GradientDrawable background = new GradientDrawable();
            background.setColor(params.backgroundColor);
            background.setCornerRadius(params.baseOffset);
            preview.setBackground(background);
            shown.put(key, preview);
        }
        handler.removeCallbacksAndMessages(key);
        preview.setText(key.label);
        preview.setTextColor(params.textColor);
        preview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                drawParams.previewTextSize > 0 ? drawParams.previewTextSize : key.height * 0.6f);
        int width = Math.max(key.width, params.previewHeight * 2 / 3);
        int height = params.previewHeight;
        int x = key.positionX - (width - key.width) / 2;
        x = Math.max(keyboardBounds.left, Math.min(x, Math.min(keyboardWidth, keyboardBounds.right) - width));
        int y = key.positionY - height + params.offsetY;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = originCoords[0] + x;
        lp.topMargin = Math.max(0, originCoords[1] + y);
        if (preview.getParent() == null) {
            placer.addView(preview, lp);
        } else {
            preview.setLayoutParams(lp);
        }
        preview.setVisibility(View.VISIBLE);
    }

    public void hide(final Key key) {
        final TextView preview = shown.get(key);
        if (preview == null) {
            return;
        }
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                preview.setVisibility(View.INVISIBLE);
            }
        }, key, android.os.SystemClock.uptimeMillis() + params.lingerTimeout);
    }

    /** Hides every preview now. */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        for (TextView preview : shown.values()) {
            preview.setVisibility(View.INVISIBLE);
        }
    }
}
