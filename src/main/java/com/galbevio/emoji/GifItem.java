package com.galbevio.emoji;

/**
 * One cell of the GIF panel: a GIF of the API's results, or a tag ({@link GifTagItem}). The file
 * of the GIF is gif_cache/&lt;label&gt;.gif; path is the API path of a tag's search.
 */
public class GifItem {
    public String label;
    public boolean showLabel;
    public String url;
    public String path;

    @Override
    public String toString() {
        return label + " " + url;
    }
}
