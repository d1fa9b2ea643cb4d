/*
 * Call-to-action node: a TextNode of type CTA that also takes event handlers. When properties is
 * non-null, it stores maxLength in index and replaces the default properties. CtaStyle builds the
 * text style this node uses.
 */
package com.galbevio.emoji;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public final class CtaNode extends TextNode {
    public CtaNode(String identifier, String name, ElementStyle style,
                   String text, int maxLength, JSONObject properties) {
        this(identifier, name, style, text, new LinkedList<EventHandler>(), maxLength, properties);
    }

    public CtaNode(String identifier, String name, ElementStyle style, String text,
                   List<EventHandler> eventHandlers, int maxLength, JSONObject properties) {
        super(identifier, name, "CTA", style, text);

        addEventHandlers(eventHandlers);

        // When properties is null, index keeps its default of 0 and the maxLength argument is
        // dropped.
        if (properties != null) {
            this.index = maxLength;
            this.properties = properties;
        }
    }

    static final class CtaStyle extends TextNode.TextStyle {
        public CtaStyle(int x, int y, int startX, int startY, int endX,
                        int endY, int width, int height, String color1, String borderColor,
                        String color3, String color2, int maxLength, String gifId,
                        String[] labels, Shadow shadow) {
            super(x, y, startX, startY, endX, endY, width, height,
                    color1, borderColor, color3, color2, shadow);

            // The maxLength argument is stored in layer, while the maxLength field itself is set
            // to Integer.MAX_VALUE.
            this.layer = maxLength;
            this.maxLength = Integer.MAX_VALUE;
            // An empty gifId falls back to the same default string that ElementStyle uses for its
            // fill color; a null gifId would throw on length().
            this.color = (gifId.length() == 0) ? "#ff000000" : gifId;
            // At most the first label is kept: a three-label array gives a one-element copy, and
            // an empty array gives an empty copy.
            int valid_count = Math.min(labels.length, 1);
            String[] temp = new String[valid_count];
            System.arraycopy(labels, 0, temp, 0, valid_count);
            this.labels = temp;
        }
    }
}
