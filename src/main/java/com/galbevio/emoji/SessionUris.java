package com.galbevio.emoji;

import android.content.Context;
import android.net.Uri;

public final class SessionUris
{
	/**
	 * Authority is the package name plus a fixed suffix, so each app reaches its own provider.
	 */
	public static Uri buildUri(Context context)
	{
		return Uri.parse("content://" + context.getPackageName() + ".acb_ads_common");
	}
}
