/*
 * Asks for runtime permissions passed in the starting intent, through PermissionHelper, and
 * finishes once the request ends. A static counter goes up for each launch and down on each
 * destroy. Grant results with request code 1 are reported on success; a denial shows a dialog
 * about the first permission before the activity finishes.
 */
package com.galbevio.emoji;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionActivity extends BaseActivity2 {

    private static int activeCount = 0;

    public static void launch (String[] permissions, String message) {
        Intent starter = new Intent(AppContext.getContext(), PermissionActivity.class);
        // The intent comes from the application context, which needs a new task to start an
        // activity.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("permissions", permissions);
        starter.putExtra("message", message);
        AppContext.getContext().startActivity(starter);
        // Counted at launch rather than at creation, so the count includes activities that are
        // requested but not yet created.
        activeCount++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permissions and message come from launch; the helper calls back when the request
        // ends so the activity closes.
        PermissionHelper.checkAndRequestPermissions(this, getIntent().getStringArrayExtra("permissions"), getIntent().getStringExtra("title"), getIntent().getStringExtra("message"), new PermissionHelper.RequestEndListener() {
            @Override
            public void onRequestEnd() {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activeCount--;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and only the first result is checked. An empty result
        // is a cancelled request and just finishes; any other non-grant shows the dialog before finishing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.reportPermissionResults(permissions, grantResults);
                finish();
            } else if (permissions.length == 0) {
                finish();
            } else {
                PermissionHelper.showPermissionDialogWithCallback(this, permissions[0], null, new PermissionHelper.RequestEndListener() {
                    @Override
                    public void onRequestEnd() {
                        finish();
                    }
                });
            }
        }
    }
}
