// Stand-in for Smaato SOMA SDK 9.x (media settings of a response, flattened into this package as MediaConfig).
package com.galbevio.emoji;

public final class MediaConfig {
    public boolean autoPlay;
    public boolean muted = true;
}
