/*
 * Final, empty subclass of BaseDebugLog; all its behavior is inherited.
 */
package com.galbevio.emoji;

public final class DebugLog extends BaseDebugLog {
}
