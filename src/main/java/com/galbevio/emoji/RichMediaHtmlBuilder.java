/*
 * Wraps ad markup in a full HTML page for the rich-media WebView. The page has a viewport meta
 * tag, two bridge scripts, a body with default styling, and a container div holding the markup
 * followed by buildContent output.
 */
package com.galbevio.emoji;

public final class RichMediaHtmlBuilder extends AdMarkupBuilder {
  @Override
  protected final String buildMarkup(AdResponseInfo responseInfo) {
    Logger2.traceMethod(new Object() {});
    AdSessionManager adSessionManager = AdSessionManager.getInstance();
    AdResponse response = adSessionManager.response;
    // Markup from the session manager's current response wins over the responseInfo passed in.
    String adMarkup = response != null && response.markup != null ? response.markup : responseInfo.getMarkup();
    // The default body style is added only when the markup has no style= attribute, so markup
    // containing style='x' gets none.
    String defaultStyle = adMarkup.contains("style=") ? "" : DefaultStyleProvider.getDefaultStyle();
    return new StringBuffer().append("<!DOCTYPE html><html lang='en' style='height:100%;'>").append("  <head>").append("    <meta name='viewport' content='width=device-width,height=device-height,initial-scale=1.0'/>").append("    <script src='https://soma-assets.smaato.net/js/ormma_bridge.js' type='text/javascript'></script>").append("    <script src='https://soma-assets.smaato.net/js/ormma2.min.js' type='text/javascript'></script>").append("  </head>").append("  <body style='margin: 0; padding: 0; min-height:100%; ").append(defaultStyle).append("'>").append("    <div id='smaato-ad-container'>").append(adMarkup).append(buildContent(responseInfo)).append("    </div>").append("  </body>").append("</html>").toString();
  }
}
