/*
 * Writes debug-level log lines, joining arguments with spaces, only when the app is debuggable;
 * tags are "H5G" or "H5G-" plus the given suffix.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class DebugLogger {
	private final String tag;
	private final boolean enabled;

	public DebugLogger(Context context, String sub) {
		enabled = FileUtils.isDebuggable(context);
		tag = TextUtils.isEmpty(sub) ? "H5G" : "H5G-" + sub;
	}

	public final void log(Object ... args) {
		if (!enabled) return;
		Log.println(Log.DEBUG, tag, TextUtils.join(" ", args));
	}
}
