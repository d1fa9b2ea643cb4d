// Stand-in for MoPub SDK 5.x (com.mopub.nativeads.ViewBinder): the layout a renderer inflates.
package com.mopub.nativeads;

public class ViewBinder {
    public final int layoutId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
    }

    public static final class Builder {
        private final int layoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
