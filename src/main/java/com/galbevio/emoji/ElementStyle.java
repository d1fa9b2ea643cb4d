/*
 * Geometry and paint settings for one node: four points for start, origin, end and size, plus
 * border, line, stroke, fill and shadow values. The no-argument constructor gives zero geometry
 * and fixed defaults. The thirteen-argument constructor passes its values on to the
 * fourteen-argument one with the fill mode set to "fill", and that constructor maps the arguments
 * onto the fields. The colour getters lower-case their value with Locale.US, so comparisons don't
 * depend on the device locale.
 */
package com.galbevio.emoji;

import android.graphics.Point;

import java.util.Locale;

public class ElementStyle {
        public Point startPoint;
        Point origin;
        Point endPoint;
        Point size;
        protected String borderStyle;
        protected String lineType;
        protected float strokeWidth;
        protected String fillColor;
        protected String strokeColor;
        protected String fillMode;
        protected Shadow shadow;

    ElementStyle() {
        startPoint = new Point(0, 0);
        origin = new Point(0,0);
        endPoint = new Point(0,0);
        size = new Point(0,0);
        borderStyle = "none";
        lineType = "straight";
        strokeWidth = 10;
        fillColor = "#ff000000";
        strokeColor = "#00000000";
        fillMode = "fill";
        shadow = null;
    }

    public ElementStyle(int orgX, int orgY, int left, int top, int width, int height,
                        int right, int bottom, String borderColor, String glowColor,
                        String color2, String color3, Shadow shadow) {
        // The arguments move to new parameter names: this constructor's glowColor ends up in
        // lineType, its color3 ends up in strokeColor, borderColor sets borderStyle and color2
        // sets the fill color.
        this(orgX, orgY, left, top, width, height,
                right, bottom, "fill", borderColor, glowColor, color2, color3, shadow);
    }

        public ElementStyle(int orgX, int orgY, int left, int top, int width, int height,
                            int right, int bottom, String color1, String borderColor, String color3,
                            String color2, String glowColor, Shadow shadow) {
            // The point arguments are not in field order: left/top build startPoint, right/bottom
            // build endPoint, orgX/orgY build origin and width/height build size.
            startPoint = new Point(left, top);
            endPoint = new Point(right, bottom);
            origin = new Point(orgX, orgY);
            size = new Point(width, height);
            borderStyle = borderColor;
            lineType = color3;
            // The stroke width is fixed at 10, whatever arguments are passed.
            strokeWidth = 10;
            fillMode = color1;
            // Empty colour strings fall back to the no-argument constructor's defaults, but a null
            // colour throws on length().
            fillColor = (color2.length() == 0) ? "#ff000000" : color2;
            strokeColor = (glowColor.length() == 0) ? "#00000000" : glowColor;
            this.shadow = shadow;
        }

    public final String getBorderStyle() {
        return borderStyle;
    }

    public final String getLineType() {
        return lineType;
    }

    public final float getStrokeWidth() { return  strokeWidth;}

    public final String getFillColor()
    {
        return fillColor.toLowerCase(Locale.US);
    }

    public String getStrokeColor()
    {
        return strokeColor.toLowerCase(Locale.US);
    }

    public final String getFillMode() { return fillMode; }

    public final Shadow getShadow()
    {
        return shadow;
    }
}
