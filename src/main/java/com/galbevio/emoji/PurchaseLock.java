/*
 * Holds a private atomic busy flag that starts as false.
 */
package com.galbevio.emoji;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PurchaseLock {
    private AtomicBoolean busy = new AtomicBoolean(false);
}
