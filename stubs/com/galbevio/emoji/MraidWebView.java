// Stand-in for display.io SDK 2.0 (its MRAID WebView, flattened into this package as MraidWebView): tells
// page loads to its listeners and its host, and hands link clicks to the external URL listener.
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class MraidWebView extends WebView {
    public interface ExternalUrlListener {
        void onExternalUrl(String url);
    }

    public interface PageLoadListener {
        void onPageLoaded();
    }

    public final List<PageLoadListener> pageLoadListeners = new ArrayList<>();
    public MraidBridge.MraidHost bridgeHost;
    public Handler mainHandler;
    private ExternalUrlListener externalUrlListener;

    public MraidWebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (bridgeHost != null) {
                    bridgeHost.onPageLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (bridgeHost != null) {
                    bridgeHost.onPageReady();
                }
                for (PageLoadListener listener : new ArrayList<>(pageLoadListeners)) {
                    listener.onPageLoaded();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (externalUrlListener != null) {
                    externalUrlListener.onExternalUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                if (bridgeHost != null) {
                    bridgeHost.onSslError(error.toString(), error.getUrl());
                }
            }
        });
    }

    public void setExternalUrlClickListener(ExternalUrlListener listener) {
        externalUrlListener = listener;
    }
}
