/*
 * Mutable field holder with no logic; package code reads and writes the fields directly.
 */
package com.galbevio.emoji;

/**
 * 广告大小.对于可定制大小的广告,该对象表明了广告的大小及布局属性.
 */
public final class AdSize2 {
    int widthPx;
    int heightPx;
    int marginTop;
    int marginLeft;
    int gravity;
}
