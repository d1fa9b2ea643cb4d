// Stand-in for display.io SDK 2.0 (its MRAID JavaScript bridge "mraidHostBridge", flattened into this package
// as MraidBridge): the creative's mraid calls, answered by the ad that hosts it; actions run on the main
// thread.
package com.galbevio.emoji;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public final class MraidBridge {
    /** The ad behind the bridge. */
    public interface MraidHost {
        boolean hasFallbackScript();

        void onPageReady();

        boolean isPageLoaded();

        void onPageLoading();

        void prepareClose();

        Context getContext();

        void openUrl(Uri uri);

        void setState(String state);

        void onSslError(String error, String url);

        WebView getWebView();

        void playVideo(Uri uri);

        void setOrientationProperties(String properties);

        void onFallback();

        void closeFallback();

        boolean isViewable();

        void onClose();

        String getCurrentAppOrientation();

        String getDefaultPosition();

        String getCurrentPosition();

        String getMaxSize();

        String getScreenSize();

        String getExpandProperties();

        String getPlacementType();

        String getState();

        String getOrientationProperties();
    }

    private final Handler handler;
    private final MraidHost host;

    public MraidBridge(Handler handler, MraidHost host) {
        this.handler = handler;
        this.host = host;
    }

    @JavascriptInterface
    public void close() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                host.prepareClose();
                host.setState("hidden");
                host.onClose();
            }
        });
    }

    @JavascriptInterface
    public void open(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                host.openUrl(Uri.parse(url));
            }
        });
    }

    @JavascriptInterface
    public void playVideo(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                host.playVideo(Uri.parse(url));
            }
        });
    }

    @JavascriptInterface
    public void setOrientationProperties(final String properties) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                host.setOrientationProperties(properties);
            }
        });
    }

    @JavascriptInterface
    public void useFallback() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                host.onFallback();
                host.closeFallback();
            }
        });
    }

    @JavascriptInterface
    public boolean hasFallbackScript() {
        return host.hasFallbackScript();
    }

    @JavascriptInterface
    public boolean isPageLoaded() {
        return host.isPageLoaded();
    }

    @JavascriptInterface
    public boolean isViewable() {
        return host.isViewable();
    }

    @JavascriptInterface
    public String getState() {
        return host.getState();
    }

    @JavascriptInterface
    public String getPlacementType() {
        return host.getPlacementType();
    }

    @JavascriptInterface
    public String getMaxSize() {
        return host.getMaxSize();
    }

    @JavascriptInterface
    public String getScreenSize() {
        return host.getScreenSize();
    }

    @JavascriptInterface
    public String getCurrentPosition() {
        return host.getCurrentPosition();
    }

    @JavascriptInterface
    public String getDefaultPosition() {
        return host.getDefaultPosition();
    }

    @JavascriptInterface
    public String getExpandProperties() {
        return host.getExpandProperties();
    }

    @JavascriptInterface
    public String getCurrentAppOrientation() {
        return host.getCurrentAppOrientation();
    }

    @JavascriptInterface
    public String getOrientationProperties() {
        return host.getOrientationProperties();
    }
}
