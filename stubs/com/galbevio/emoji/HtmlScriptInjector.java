// Stand-in for the IAB Open Measurement SDK 1.2 (com.iab.omid.library.ScriptInjector, flattened into this
// package as HtmlScriptInjector): puts the OM script first into an HTML creative.
package com.galbevio.emoji;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlScriptInjector {
    private static final Pattern HEAD = Pattern.compile("<(head|html)(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);

    public static String inject(String script, String html) {
        if (script == null || script.isEmpty()) {
            return html;
        }
        String tag = "<script type=\"text/javascript\">" + script + "</script>";
        Matcher matcher = HEAD.matcher(html);
        return matcher.find() ? html.substring(0, matcher.end()) + tag + html.substring(matcher.end()) : tag + html;
    }
}
