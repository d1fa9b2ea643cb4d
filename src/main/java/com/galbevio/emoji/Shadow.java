package com.galbevio.emoji;

/** Shadow settings of a content-tree element. */
public class Shadow {
}
