package com.galbevio.emoji;

import android.os.Parcelable;

/**
 * Field-by-field parcel format: a writer opens a field by id and writes its values, a reader
 * looks a field up by id and reads them back.
 */
public abstract class VersionedParcel {

    public abstract void closeField();

    protected abstract VersionedParcel createSubParcel();

    public abstract void writeField(int fieldId);

    public abstract boolean readField(int fieldId);

    public abstract void writeInt(int value);

    public abstract int readInt();

    public abstract void writeString(String value);

    public abstract String readString();

    public abstract void writeByteArray(byte[] bytes);

    public abstract byte[] readByteArray();

    public abstract void writeParcelable(Parcelable parcelable);

    public abstract <T extends Parcelable> T readParcelable();
}
