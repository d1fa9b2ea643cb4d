/*
 * Base for reading keyboard attributes from a TypedArray: subclasses supply the typed reads. The
 * two helpers return null for an unset index, or first pass the string through the holder's
 * resolveText.
 */
package com.galbevio.emoji;

import android.content.res.TypedArray;

public abstract class TypedArrayReader {
    private final KeyboardStateHolder valueResolver;

    protected TypedArrayReader(KeyboardStateHolder valueResolver) {
        this.valueResolver = valueResolver;
    }

    public abstract int readIntWithDefault(TypedArray array, int index, int defaultValue);

    public abstract String[] readStringArray(TypedArray array, int index);

    public abstract String readString(TypedArray array, int index);

    public abstract int readInt(TypedArray array, int index);

    protected final String readResolvedString(TypedArray array, int index) {
        return array.hasValue(index) ? this.valueResolver.resolveText(array.getString(index)) : null;
    }

    /**
     * The resolved text is then split into an array by PunctuationParser.parse.
     */
    protected final String[] readResolvedStringArray(TypedArray array, int index) {
        return array.hasValue(index) ? PunctuationParser.parse(this.valueResolver.resolveText(array.getString(index))) : null;
    }
}
