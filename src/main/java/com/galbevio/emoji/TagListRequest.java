/*
 * Builds a request to the tags endpoint with a limit param. The explore, reactions and emoji tabs
 * each also add a matching type param.
 */
package com.galbevio.emoji;

public final class TagListRequest extends DispatchCallback {
    public TagListRequest(LoadingCallback c, String q, int l) {
        super(c);
        tag = q;
        limit = l;
        addParam("limit", String.valueOf(limit));
        if (tag.equals("gif_tab_explore"))
            addParam("type", "explore");
        if (tag.equals("gif_tab_reactions"))
            addParam("type", "featured");
        if (tag.equals("gif_tab_emoji"))
            addParam("type", "emoji");
        url = "http://api.riffsy.com/v1/tags";
    }
}
