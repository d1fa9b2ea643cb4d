/*
 * Shows one alert dialog with a title, message and single positive button, then finishes the
 * activity when the dialog goes away. The button handler and the dismiss listener both call
 * finish, so the activity closes however the dialog is closed.
 */
package com.galbevio.emoji;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class AlertDialogActivity extends BaseActivity2 implements DialogInterface.OnDismissListener {

    private void dismissAndFinish(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.s_);
        builder.setMessage(R.string.s9);
        // Covers dismissals that do not go through the positive button, such as back or an outside
        // tap.
        builder.setOnDismissListener(this);
        builder.setPositiveButton(R.string.a64, (dialog, which) -> dismissAndFinish(dialog, which));
        builder.show();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        finish();
    }
}
