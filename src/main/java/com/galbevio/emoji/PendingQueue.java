/*
 * Keeps a private, initially empty list of GameInfo items.
 */
package com.galbevio.emoji;

import java.util.ArrayList;

public final class PendingQueue {
	private final ArrayList<GameInfo> items = new ArrayList<>();
}
