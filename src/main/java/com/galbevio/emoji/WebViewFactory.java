/*
 * Creates an AdWebView after calling zzaan.initialize with the context. When the zzcrc flag is
 * true it delegates to LegacyWebViewFactory, which does not receive zzum. Otherwise it waits
 * through ResultWaiter on a zzbgo built from every argument, including zzum.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.android.gms.internal.ads.zzaan;
import com.google.android.gms.internal.ads.zzaba;
import com.google.android.gms.internal.ads.zzbbi;
import com.google.android.gms.internal.ads.zzbgo;
import com.google.android.gms.internal.ads.zzbht;
import com.google.android.gms.internal.ads.zzcu;
import com.google.android.gms.internal.ads.zzum;
import com.google.android.gms.internal.ads.zzwu;

import javax.annotation.ParametersAreNonnullByDefault;

@Keep
@ParametersAreNonnullByDefault
public final class WebViewFactory {
    public static AdWebView createWebView(Context context, zzbht zzbht, String str, boolean z, boolean z2, zzcu zzcu, zzbbi zzbbi, zzaba zzaba, AdConfigHolder adConfigHolder, AdResultHolder adResultHolder, zzum zzum) throws WebViewInitException {
        zzaan.initialize(context);
        if (zzwu.zzpz().zzd(zzaan.zzcrc).booleanValue()) {
            return LegacyWebViewFactory.createWebView(context, zzbht, str, z, z2, zzcu, zzbbi, zzaba, adConfigHolder, adResultHolder);
        }
        try {
            return ResultWaiter.waitFor(new zzbgo(context, zzbht, str, z, z2, zzcu, zzbbi, zzaba, adConfigHolder, adResultHolder, zzum));
        } catch (Throwable e) {
            throw new WebViewInitException("Webview initialization failed.", e);
        }
    }
}
