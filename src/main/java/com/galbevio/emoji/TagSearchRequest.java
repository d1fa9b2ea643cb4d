/*
 * Builds a tag search either against the search endpoint, with the tag and a fixed limit of 20, or
 * against a given URL through buildUrl.
 */
package com.galbevio.emoji;

public final class TagSearchRequest extends DispatchCallback {
    public TagSearchRequest(LoadingCallback c, String q) {
        super(c);
        url = "http://api.riffsy.com/v1/search";
        tag = q;
        addParam("tag", tag);
        addParam("limit", "20");
        limit = 20;
    }

    public TagSearchRequest(LoadingCallback c, String u, String q) {
        super(c);
        url = u;
        tag = q;
        buildUrl();
    }
}
