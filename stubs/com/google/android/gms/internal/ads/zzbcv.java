// Stand-in for Google Mobile Ads zzbcv: attaches a scroll-changed listener to a view's tree.
package com.google.android.gms.internal.ads;

import android.view.View;
import android.view.ViewTreeObserver;

public final class zzbcv {
    private final View view;
    private final ViewTreeObserver.OnScrollChangedListener listener;

    public zzbcv(View view, ViewTreeObserver.OnScrollChangedListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public final void attach() {
        view.getViewTreeObserver().addOnScrollChangedListener(listener);
    }
}
