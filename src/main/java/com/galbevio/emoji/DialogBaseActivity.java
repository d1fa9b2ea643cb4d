/*
 * Preference activity that reports each start and stop through ActivityEvents, and the stop report
 * tells whether the back key ended the visit. backPressed is cleared on start and on the first
 * press of the back key, and it is set only after the back action itself has run.
 */
package com.galbevio.emoji;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Base preference activity that dismisses its dialog on destroy and
 * tracks whether it is being left through the back key.
 */
public class DialogBaseActivity extends DelegatingPreferenceActivity {

    private AlertDialog dialog;
    protected boolean backPressed = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed = true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            DialogHelper.dismissSafely(dialog);
            dialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                // Repeats of a held key leave the flag alone, while a fresh press clears it until
                // onBackPressed sets it.
                backPressed = false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        backPressed = false;
        ActivityEvents.postActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityEvents.postActivityStop(this, backPressed);
    }
}
