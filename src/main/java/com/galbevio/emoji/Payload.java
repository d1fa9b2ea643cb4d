/*
 * Empty type whose instances CallbackRegistry.dispatchEvent accepts but only prints to its debug
 * log.
 */
package com.galbevio.emoji;

public final class Payload
{
}
