/*
 * Static helpers that wrap a view and a ViewTreeObserver listener in zzbcu or zzbcv and call
 * attach(). The first serves global-layout listeners, the second scroll-changed ones. Callers get
 * no reference to the wrapper.
 */
package com.galbevio.emoji;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.internal.ads.zzbcu;
import com.google.android.gms.internal.ads.zzbcv;

/**
 * Contains helper methods for registering listeners on views.
 */
@AdsComponent
public final class ViewListeners {

    public static void addGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        new zzbcu(view, listener).attach();
    }

    public static void addScrollChangedListener(View view, ViewTreeObserver.OnScrollChangedListener listener) {
        new zzbcv(view, listener).attach();
    }
}
