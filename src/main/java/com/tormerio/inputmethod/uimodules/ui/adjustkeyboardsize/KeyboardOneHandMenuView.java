/*
 * Shows the one-handed keyboard's menu: a close button, a resize button and a position button.
 * layoutMenuButtons clears both alignment rules on each button, then aligns all three to the left
 * with no rotation when the menu position is 0. For any other position it aligns them right and
 * rotates the position and resize buttons. Close logs an event, sets the panel width to 0 and
 * turns one-hand mode off. Resize opens resize mode on the keyboard view. Position toggles the
 * host's menu position, saves it, and re-lays the buttons.
 */
package com.tormerio.inputmethod.uimodules.ui.adjustkeyboardsize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galbevio.emoji.DeviceChecker;
import com.galbevio.emoji.EventLogger2;
import com.galbevio.emoji.KeyboardPanelHost;
import com.galbevio.emoji.KeyboardService;
import com.galbevio.emoji.KeyboardView2;
import com.galbevio.emoji.OneHandModeHelper;
import com.galbevio.emoji.PreferenceStore;
import com.galbevio.emoji.R;

public class KeyboardOneHandMenuView extends RelativeLayout {

    public KeyboardOneHandMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both rules are cleared first because a rule left over from the previous position would fight
     * the new one.
     */
    private static void layoutMenuButtons(View closeButton, View resizeButton, View flipButton) {
        int position = KeyboardPanelHost.getOneHandMenuPosition();

        ((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, 0);
        ((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT, 0);

        ((RelativeLayout.LayoutParams) resizeButton.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, 0);
        ((RelativeLayout.LayoutParams) resizeButton.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT, 0);

        ((RelativeLayout.LayoutParams) flipButton.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, 0);
        ((RelativeLayout.LayoutParams) flipButton.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT, 0);

        // Any non-zero position takes the right-aligned, rotated layout.
        switch (position) {
            case 0:
                flipButton.setRotation(0f);
                resizeButton.setRotation(0f);

                ((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, TRUE);
                ((RelativeLayout.LayoutParams) resizeButton.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, TRUE);
                ((RelativeLayout.LayoutParams) flipButton.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, TRUE);
                break;
            default:
                flipButton.setRotation(180f);
                resizeButton.setRotation(270f);

                ((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT, TRUE);
                ((RelativeLayout.LayoutParams) resizeButton.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT, TRUE);
                ((RelativeLayout.LayoutParams) flipButton.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT, TRUE);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final View closeButton = findViewById(R.id.ff);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger2.logEvent("keyboard_setting_layout_onehanded_closed");
                // Width 0 is set before the keyboard refresh and before one-hand mode is switched
                // off.
                DeviceChecker.setOneHandPanelWidth(0);
                KeyboardService.getKeyboardView().onKeyboardClosed();
                OneHandModeHelper.setOneHandMode(false);
            }
        });

        final View resizeButton = findViewById(R.id.ao);
        resizeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger2.logEvent("keyboard_setting_layout_onehanded_resize");
                KeyboardService.getKeyboardView().showOneHandMode();
            }
        });

        final View positionButton = findViewById(R.id.a6q);
        positionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final KeyboardView2 keyboardView = KeyboardService.getKeyboardView();
                // Without panels the position is not changed or saved, but the buttons are still
                // re-laid from the current position.
                if (keyboardView.keyboardPanels != null) {
                    final KeyboardPanelHost host = keyboardView.keyboardPanels;
                    // Toggles between 0 and 1. Any other stored value becomes 0.
                    host.menuPosition = (host.menuPosition == 0) ? 1 : 0;
                    PreferenceStore.getInstance().putInt("KeyboardOneHandMenuPosition", host.menuPosition);
                    host.updateMenuPosition();
                }
                layoutMenuButtons(closeButton, resizeButton, positionButton);

                // addRule only changes the params objects, so a layout has to be requested for the
                // move to show.
                requestLayout();
            }
        });

        // Sets the starting alignment once the views exist.
        layoutMenuButtons(closeButton, resizeButton, positionButton);
    }
}
