/*
 * Declares only an empty nested Holder class, which has no members.
 */
package com.galbevio.emoji;

public final class MenuConstants {

    public static final class Holder {
    }
}
