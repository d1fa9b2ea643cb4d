// Stand-in for Smaato SOMA SDK 9.x (default banner body style, flattened into this package as DefaultStyleProvider): centres the
// creative in the banner.
package com.galbevio.emoji;

public final class DefaultStyleProvider {
    public static String getDefaultStyle() {
        return "display:-webkit-box;-webkit-box-pack:center;-webkit-box-align:center;";
    }
}
