package com.galbevio.emoji;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;

/**
 * The text selector page the settings panel opens (root HSSelectorPanelView): moves the editor's
 * cursor with the arrow keys and runs select all, cut, copy and paste in the editor.
 */
public final class SelectorPanel extends BasePage implements View.OnClickListener {
    private static final int[][] ACTIONS = {
            {R.id.selector_left, KeyEvent.KEYCODE_DPAD_LEFT}, {R.id.selector_right, KeyEvent.KEYCODE_DPAD_RIGHT},
            {R.id.selector_up, KeyEvent.KEYCODE_DPAD_UP}, {R.id.selector_down, KeyEvent.KEYCODE_DPAD_DOWN},
            {R.id.selector_select_all, android.R.id.selectAll}, {R.id.selector_cut, android.R.id.cut},
            {R.id.selector_copy, android.R.id.copy}, {R.id.selector_paste, android.R.id.paste}};

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.selector_panel, null);
        for (int[] action : ACTIONS) {
            view.findViewById(action[0]).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        InputConnection connection = KeyboardService.getInstance().getCurrentInputConnection();
        if (connection == null) {
            return;
        }
        for (int[] action : ACTIONS) {
            if (action[0] != v.getId()) {
                continue;
            }
            // Key codes are small numbers; the context menu actions are android ids (0x0102....).
            if (action[1] < 0x01000000) {
                connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, action[1]));
                connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, action[1]));
            } else {
                connection.performContextMenuAction(action[1]);
            }
        }
    }
}
