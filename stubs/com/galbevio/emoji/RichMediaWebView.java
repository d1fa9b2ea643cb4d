// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.internal.views.BaseWebView, flattened into this package as RichMediaWebView):
// shows a response's creative, built by the markup builder of its format.
package com.galbevio.emoji;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RichMediaWebView extends WebView {
    public RichMediaWebView(Context context, final AdResponseInfo response, final AdRequestListener requestListener) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (requestListener != null) {
                    requestListener.onAdRendered(response);
                }
            }
        });
        AdFormat format = response.getAdFormat() != null ? response.getAdFormat() : AdFormat.RICHMEDIA;
        String markup = AdViewFactory.getInstance().createAdHandler(format).buildMarkup(response);
        loadDataWithBaseURL(null, markup == null ? "" : markup, "text/html", "utf-8", null);
    }
}
