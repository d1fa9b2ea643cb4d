package com.galbevio.emoji;

/** Marker of API adapters. */
public interface AdapterContract {
}
