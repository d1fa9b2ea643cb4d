package com.galbevio.emoji;

/** Header data that goes with a written sample. */
public class HeaderInfo {
}
