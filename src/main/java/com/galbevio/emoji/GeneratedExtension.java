/*
 * Empty generic type pairing a containing MessageLite type with a value type; it declares no
 * members.
 */
package com.galbevio.emoji;

public class GeneratedExtension<ContainingType extends MessageLite, Type> {
}
