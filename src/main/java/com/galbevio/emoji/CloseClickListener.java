/*
 * Click handler that finishes the Activity given at construction, whichever view is clicked.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
