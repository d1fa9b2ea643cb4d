package com.tormerio.app.alerts.impl;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the activities that come up over the current screen as an alert: they open and close
 * without a window animation.
 */
public class AlertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
