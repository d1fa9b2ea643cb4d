package com.galbevio.emoji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes each installed package on to the app's event bus as "android.intent.action.PACKAGE_ADDED"
 * with the package name under "package".
 */
public class PackageAddedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            EventMessage message = new EventMessage();
            message.put("package", intent.getData().getSchemeSpecificPart());
            EventBus.post(Intent.ACTION_PACKAGE_ADDED, message);
        }
    }
}
