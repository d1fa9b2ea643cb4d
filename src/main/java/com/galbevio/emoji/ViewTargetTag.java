package com.galbevio.emoji;

/**
 * The view tag key under which ImageRequest.into() stores its request (null: the plain tag). It
 * can be set only before the first request is made.
 */
public final class ViewTargetTag {
    public static Integer tagId;
    public static boolean isTagUsed;

    private ViewTargetTag() {
    }
}
