// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.internal.connector.BannerMarkupBuilder, flattened into this package as
// AdMarkupBuilder): turns a response into the HTML a web view shows. buildContent adds the
// impression pixel of the response.
package com.galbevio.emoji;

public abstract class AdMarkupBuilder {
    protected abstract String buildMarkup(AdResponseInfo response);

    protected String buildContent(AdResponseInfo response) {
        if (response instanceof AdResponse && ((AdResponse) response).getImpressionUrl() != null) {
            return "<img src='" + ((AdResponse) response).getImpressionUrl() + "' width='1' height='1' style='display:none;'/>";
        }
        return "";
    }
}
