/*
 * Activity that requests the runtime permissions named in its intent extras and finishes as soon
 * as any result comes back. pendingRequestCode is -1 while no request is in flight. It is saved
 * and restored so that recreating the activity during the request does not ask again.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.os.Bundle;

public final class PermissionRequestActivity extends Activity
		implements ObjectCache.Callback {
	private int pendingRequestCode = -1;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.pendingRequestCode = savedInstanceState != null ? savedInstanceState.getInt("request_code", -1) : -1;
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] stringPermissions, int[] grantResults) {
		// Grant results are not checked here. The cache entry stored under the request code is
		// removed and the activity closes.
		this.pendingRequestCode = -1;
		ObjectCache.getInstance().removeObject(requestCode);
		this.finish();
	}

	@Override
	protected final void onResume() {
		super.onResume();
		// Only starts a request when none is pending, so resuming after the permission dialog does
		// not repeat it. The intent must carry extras, or getExtras() returns null.
		if (this.pendingRequestCode == -1) {
			Bundle extras = this.getIntent().getExtras();
			String[] requestedPermissions = extras.getStringArray("requested_permissions");
			this.pendingRequestCode = extras.getInt("request_code");
			PermissionHelper.requestPermissions(this, requestedPermissions, this.pendingRequestCode);
		}
	}

	@Override
	protected final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("request_code", this.pendingRequestCode);
	}
}
