// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.AdType, flattened into this package as AdFormat): the kind of creative.
package com.galbevio.emoji;

public enum AdFormat {
    ALL, IMAGE, RICHMEDIA, VAST, NATIVE, MEDIATION
}
