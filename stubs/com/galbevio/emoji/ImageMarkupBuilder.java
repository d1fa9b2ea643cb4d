// Stand-in for Smaato SOMA SDK 9.x (image banner markup, flattened into this package as ImageMarkupBuilder): the image the response
// names, filling the banner.
package com.galbevio.emoji;

public final class ImageMarkupBuilder extends AdMarkupBuilder {
    @Override
    protected String buildMarkup(AdResponseInfo response) {
        return "<html><body style='margin:0;padding:0;'><img src='" + response.getMarkup()
                + "' style='width:100%;height:100%;'/>" + buildContent(response) + "</body></html>";
    }
}
