// Stand-in for Google Mobile Ads zzbcu: attaches a global layout listener to a view's tree.
package com.google.android.gms.internal.ads;

import android.view.View;
import android.view.ViewTreeObserver;

public final class zzbcu {
    private final View view;
    private final ViewTreeObserver.OnGlobalLayoutListener listener;

    public zzbcu(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public final void attach() {
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
}
