/*
 * An empty final class that implements AdapterContract and adds no members of its own.
 */
package com.galbevio.emoji;

public final class ApiAdapter implements AdapterContract {
}
