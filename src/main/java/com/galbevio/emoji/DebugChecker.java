/*
 * Reports whether the app was built with the debuggable flag, reading ApplicationInfo on the first
 * call and caching the answer in a static Boolean for later calls. The class also holds a
 * ServiceConnection whose callbacks do nothing.
 */
package com.galbevio.emoji;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;

public final class DebugChecker {
	
	private static Boolean debuggable;
	
	public static boolean isDebuggable(Context context) {
		if (debuggable != null) {
			return debuggable;
		}
		debuggable =
				(0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		return debuggable;
	}

	private static ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};
}
