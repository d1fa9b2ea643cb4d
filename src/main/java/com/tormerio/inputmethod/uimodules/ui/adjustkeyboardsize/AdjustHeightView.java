package com.tormerio.inputmethod.uimodules.ui.adjustkeyboardsize;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galbevio.emoji.AppContext;
import com.galbevio.emoji.DeviceChecker;
import com.galbevio.emoji.EventLogger2;
import com.galbevio.emoji.KeyboardMetrics;
import com.galbevio.emoji.KeyboardService;
import com.galbevio.emoji.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The keyboard-height overlay (layout br) that the settings panel's height item shows on phones:
 * the height-only twin of AdjustOneHandModeView. Dragging over it changes the height scale within
 * the short and tall keyboard heights; reset returns to scale 1; done closes it and reports the size.
 */
public class AdjustHeightView extends RelativeLayout implements View.OnClickListener {
    private final int baseHeight = DeviceChecker.getBaseHeight(getResources());
    /** The keyboard height at scale 1. */
    private final int unscaledHeight = (int) (DeviceChecker.getKeyboardHeight(getResources()) / DeviceChecker.getHeightScale());
    private View keyboardContainer;
    private View resetButton;
    private float lastTouchY;

    public AdjustHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Logs the height as "percent-pixels", like AdjustOneHandModeView: scale 1.2 over 500 gives "20%-500". */
    public static void reportSizeChange() {
        Resources res = AppContext.get().getResources();
        Map<String, String> event = new HashMap<>();
        int keyboardHeight = (int) (DeviceChecker.getKeyboardHeight(res) / DeviceChecker.getHeightScale());
        event.put("relativeHeightValue", (int) (100 * (DeviceChecker.getHeightScale() - 1)) + "%" + "-" + keyboardHeight);
        EventLogger2.logEvent("keyboard_setting_layout_height_modified", event);
    }

    private void setKeyboardHeight(int height) {
        height = Math.max(KeyboardMetrics.getShortHeight(), Math.min(KeyboardMetrics.getTallHeight(), height));
        DeviceChecker.setHeightScale(height * 1f / unscaledHeight);
        keyboardContainer.getLayoutParams().height = baseHeight + DeviceChecker.getKeyboardHeight(getResources());
        keyboardContainer.requestLayout();
        resetButton.setEnabled(DeviceChecker.getHeightScale() != 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dq) {
            setKeyboardHeight(unscaledHeight);
        } else {
            KeyboardService.getKeyboardView().stopBackgroundAndOneHand();
            reportSizeChange();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        keyboardContainer = findViewById(R.id.dc);
        keyboardContainer.getLayoutParams().height = baseHeight + DeviceChecker.getKeyboardHeight(getResources());
        resetButton = findViewById(R.id.dq);
        resetButton.setOnClickListener(this);
        resetButton.setEnabled(DeviceChecker.getHeightScale() != 1);
        findViewById(R.id.db).setOnClickListener(this);
        // Moving the finger up makes the keyboard taller.
        findViewById(R.id.a1q).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    setKeyboardHeight((int) (DeviceChecker.getKeyboardHeight(getResources()) + lastTouchY - event.getRawY()));
                }
                lastTouchY = event.getRawY();
                return true;
            }
        });
    }
}
