package com.galbevio.emoji;

/**
 * Store details of one sku (title, price ...) as kept by {@link ItemRegistry}.
 */
public final class SkuDetails {
}
