/*
 * Adds a limit param. Only the trending tab sets the trending URL, and other tags leave url unset
 * here.
 */
package com.galbevio.emoji;

public final class TrendingRequest extends DispatchCallback {
    public TrendingRequest(LoadingCallback c, String q, int l) {
        super(c);
        tag = q;
        if (tag.equals("gif_tab_trending"))
            url = "http://api.riffsy.com/v1/trending";
        addParam("limit", String.valueOf(l));
        limit = l;
    }
}
