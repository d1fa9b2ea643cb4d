// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.video.Video, flattened into this package as SmaatoAd): a full-screen (video)
// ad. load() answers on the main thread: with a publisher and an ad space id the placeholder creative
// is ready (listeners hear onAdReady), otherwise a NativeListener hears onAdFailed. prepare() shows
// it in InterstitialActivity: shown, clicks and close go to the listener.
package com.galbevio.emoji;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SmaatoAd {
    public final RichMediaNotifier listenerHolder = new RichMediaNotifier();
    public final AdSettings settings = new AdSettings();
    public boolean videoEnabled;
    private final Context context;
    private boolean ready;
    private boolean destroyed;

    public SmaatoAd(Context context) {
        this.context = context;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (settings.publisherId > 0 && settings.adSpaceId > 0) {
                    ready = true;
                    listenerHolder.notifyReady();
                } else if (listenerHolder.getNativeListener() != null) {
                    listenerHolder.getNativeListener().onAdFailed();
                }
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void prepare() {
        if (!isReady()) {
            return;
        }
        ready = false;
        InterstitialActivity.show(context, new InterstitialActivity.Host() {
            @Override
            public void onOpened() {
                listenerHolder.notifyShown();
            }

            @Override
            public void onClicked() {
                listenerHolder.notifyClicked();
            }

            @Override
            public void onClosed() {
                listenerHolder.notifyClosed();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
