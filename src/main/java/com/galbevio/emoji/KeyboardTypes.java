package com.galbevio.emoji;

/** The keyboard's resource ids under the names the subtype table uses. */
public final class KeyboardTypes {

    private KeyboardTypes() {
    }

    public static final class SubtypeKind {
        public static final int subtype_generic = R.string.subtype_generic;

        private SubtypeKind() {
        }
    }
}
