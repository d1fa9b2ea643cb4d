// Stand-in for Smaato SOMA SDK 9.x (a size variant of a creative, flattened into this package as SizedPayload).
package com.galbevio.emoji;

public final class SizedPayload {
    public final int width;
    public final int height;
    public final String markup;

    public SizedPayload(int width, int height, String markup) {
        this.width = width;
        this.height = height;
        this.markup = markup;
    }
}
