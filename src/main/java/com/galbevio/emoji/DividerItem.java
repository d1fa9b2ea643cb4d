package com.galbevio.emoji;

/**
 * A full-width gap row before the items of a multi-select section.
 */
public final class DividerItem {
}
