package com.galbevio.emoji;

/** A content node that shows text. */
public class TextNode extends ContentNode {

    public TextNode(String identifier, String name, String type, ElementStyle style, String text) {
        super(identifier, name, type, style);
        setText(text);
    }

    /** Element style with the text settings: layer, length limit, text colour and labels. */
    static class TextStyle extends ElementStyle {
        int layer;
        int maxLength;
        String color;
        String[] labels;

        TextStyle(int x, int y, int startX, int startY, int endX, int endY, int width, int height,
                  String color1, String borderColor, String color3, String color2, Shadow shadow) {
            super(x, y, startX, startY, endX, endY, width, height, color1, borderColor, color3, color2, shadow);
        }
    }
}
