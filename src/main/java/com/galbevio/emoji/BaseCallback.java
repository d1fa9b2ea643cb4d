package com.galbevio.emoji;

/** Marker parent of view callbacks. */
interface BaseCallback {
}
