/*
 * ICON node that stores the given string as its content and starts with no event handlers.
 */
package com.galbevio.emoji;

public final class IconNode extends ContentNode {
        public IconNode(String identifier, String name, ElementStyle style, String content) {
            super(identifier, name, "ICON", style);
            this.content = content;
        }
}
