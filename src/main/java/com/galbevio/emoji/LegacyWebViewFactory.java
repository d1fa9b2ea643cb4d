/*
 * Builds an AdWebView by passing a zzbia, made from every argument, to ResultWaiter.waitFor and
 * returning the result. WebViewFactory uses this path when its flag selects it. Any Throwable is
 * reported under a fixed tag and then rethrown inside a WebViewInitException.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.android.gms.internal.ads.zzaba;
import com.google.android.gms.internal.ads.zzbbi;
import com.google.android.gms.internal.ads.zzbht;
import com.google.android.gms.internal.ads.zzbia;
import com.google.android.gms.internal.ads.zzcu;

import javax.annotation.ParametersAreNonnullByDefault;

@Keep
@ParametersAreNonnullByDefault
public final class LegacyWebViewFactory {
    public static AdWebView createWebView(Context context, zzbht zzbht, String str, boolean z, boolean z2, zzcu zzcu, zzbbi zzbbi, zzaba zzaba, AdConfigHolder adConfigHolder, AdResultHolder adResultHolder) throws WebViewInitException {
        try {
            return ResultWaiter.waitFor(new zzbia(context, zzbht, str, z, z2, zzcu, zzbbi, zzaba, adConfigHolder, adResultHolder));
        } catch (Throwable th) {
            CoreServices.getErrorReporter().zza(th, "AdWebViewFactory.newAdWebView2");
            throw new WebViewInitException("Webview initialization failed.", th);
        }
    }
}
