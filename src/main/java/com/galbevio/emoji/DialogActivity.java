/*
 * Shows its layout, then a dialog from NetworkUtil2; dismissing that dialog clears Flags.enabled
 * and closes the activity.
 */
package com.galbevio.emoji;

import android.content.DialogInterface;
import android.os.Bundle;

public class DialogActivity extends BaseActivity3 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bf);

        NetworkUtil2.showDialog(this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Flags.enabled = false;
                DialogActivity.this.finish();
            }
        });
    }
}
