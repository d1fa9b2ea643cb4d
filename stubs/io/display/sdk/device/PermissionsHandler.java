// Stand-in for display.io SDK 2.0 (io.display.sdk.device.PermissionsHandler): the activity that asks
// for the SDK's runtime permissions, then completes the SDK start.
package io.display.sdk.device;

import android.app.Activity;
import android.os.Bundle;

import com.galbevio.emoji.AdManager;

public class PermissionsHandler extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager controller = AdManager.getInstance();
        controller.waitingForPermissions = false;
        controller.completeInit();
        finish();
    }
}
