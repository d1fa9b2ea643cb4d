// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.AdLoader and its Builder, under the
// obfuscated names (azx, azx.a) this app's build used: builder a(listener) = forAppInstallAd /
// forContentAd / withAdListener, a(options) = withNativeAdOptions, a() = build; a(request) = loadAd.
// A load answers on the main thread: an ad unit id fills with a placeholder app-install ad when one is
// asked for, else a content ad; an empty id fails with ERROR_CODE_NO_FILL (3).
package com.galbevio.emoji;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class azx {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final String adUnitId;
    private final bas.a appInstallListener;
    private final bau.a contentListener;
    private final azw adListener;

    private azx(a builder) {
        adUnitId = builder.adUnitId;
        appInstallListener = builder.appInstallListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    public final void a(AdRequestParcel request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId) || (appInstallListener == null && contentListener == null)) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                    }
                } else if (appInstallListener != null) {
                    appInstallListener.onAppInstallAdLoaded(new bas(adListener));
                } else {
                    contentListener.onContentAdLoaded(new bau(adListener));
                }
            }
        });
    }

    public static final class a {
        private final String adUnitId;
        private bas.a appInstallListener;
        private bau.a contentListener;
        private azw adListener;
        private bap options;

        public a(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public final a a(bas.a listener) {
            appInstallListener = listener;
            return this;
        }

        public final a a(bau.a listener) {
            contentListener = listener;
            return this;
        }

        public final a a(azw listener) {
            adListener = listener;
            return this;
        }

        public final a a(bap nativeAdOptions) {
            options = nativeAdOptions;
            return this;
        }

        public final azx a() {
            return new azx(this);
        }
    }
}
