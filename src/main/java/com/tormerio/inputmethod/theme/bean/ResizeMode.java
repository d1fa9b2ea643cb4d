/*
 * Pairs a resize mode name with a content size and a stretch size, each a float width and height
 * pair built fresh in the full constructor. The two shorter constructors chain into the full one,
 * so the defaults live in one place. StretchSize raises any width or height under 2 up to 2,
 * whichever constructor supplied it.
 */
package com.tormerio.inputmethod.theme.bean;

public class ResizeMode {
    public String resize_mode;
    public ContentSize contentSize;
    public StretchSize stretchSize;

    /**
     * Leaves content at 0 by 0 and stretch at the 2 by 2 default.
     */
    public ResizeMode(String resize_mode) {
        this(resize_mode, 0.0f, 0.0f);
    }

    public ResizeMode(String resize_mode, float contentWidth, float contentHeight) {
        this(resize_mode, contentWidth, contentHeight, 2.0f, 2.0f);
    }

    public ResizeMode(String resize_mode, float contentWidth, float contentHeight, float stretchWidth, float stretchHeight) {
        this.resize_mode = resize_mode;
        contentSize = new ContentSize(contentWidth, contentHeight);
        stretchSize = new StretchSize(stretchWidth, stretchHeight);
    }

    /**
     * Non-static inner class, so creating one needs an enclosing ResizeMode instance.
     */
    public class ContentSize {
        public float width;
        public float height;

        public ContentSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "ContentSize{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    public class StretchSize {
        public float width;
        public float height;

        /**
         * Example: (1.5, 3.0) becomes width 2.0 and height 3.0; a NaN input fails the less-than
         * test and is kept as NaN.
         */
        public StretchSize(float width, float height) {
            this.width = (width < 2.0f) ? 2.0f : width;//拉伸区域的大小最小为2
            this.height = (height < 2.0f) ? 2.0f : height;
        }

        @Override
        public String toString() {
            return "StretchSize{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ResizeMode{" +
                "resize_mode='" + resize_mode + '\'' +
                ", contentSize=" + contentSize +
                ", stretchSize=" + stretchSize +
                '}';
    }
}
