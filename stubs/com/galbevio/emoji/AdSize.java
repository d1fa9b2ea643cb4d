// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.bannerutilities.constant.AdDimension, flattened into this package as AdSize):
// banner sizes in dp.
package com.galbevio.emoji;

public enum AdSize {
    DEFAULT(320, 50), MEDIUMRECTANGLE(300, 250);

    public final int width;
    public final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
