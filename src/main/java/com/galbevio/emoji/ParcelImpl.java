/*
 * Writes and reads values in an android.os.Parcel, grouped into fields that are each framed as a
 * size int, an id int and then the payload. writeField opens a frame and records where it starts,
 * and closeField later backfills its size. readField walks forward frame by frame from
 * readPosition, skipping each by its size until the id matches, then leaves the parcel positioned
 * at that field's payload. Sub-parcels share the same Parcel but get their own start, end and read
 * position.
 */
package com.galbevio.emoji;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

public final class ParcelImpl extends VersionedParcel {
	private int currentField = -1;
	/**
	 * Exclusive end of the region readField may scan.
	 */
	private final int endOffset;
	private final Parcel parcel;
	private final String prefix;
	private final SparseIntArray fieldOffsets;
	private final int startOffset;
	/**
	 * Start of the next frame readField will inspect; it only moves forward, so fields can only be
	 * found past the last one read.
	 */
	private int readPosition;

	public ParcelImpl(Parcel parcel) {
		this(parcel, parcel.dataPosition(), parcel.dataSize(), "");
	}

	private ParcelImpl(Parcel parcel, int offset, int end, String prefix) {
		this.fieldOffsets = new SparseIntArray();
		this.currentField = -1;
		this.readPosition = 0;
		this.parcel = parcel;
		this.startOffset = offset;
		this.endOffset = end;
		// Scanning begins at this view's own start offset.
		this.readPosition = this.startOffset;
		this.prefix = prefix;
	}

	@Override
	public final void closeField() {
		// currentField is -1 until writeField runs, so with no open field nothing is patched.
		if (this.currentField >= 0) {
			int fieldStart = this.fieldOffsets.get(this.currentField);
			int dataPosition = this.parcel.dataPosition();
			this.parcel.setDataPosition(fieldStart);
			// The size covers the size and id ints themselves, so it is the distance to the next
			// frame; e.g. a field with one int payload starting at 0 ends at 12 and gets size 12.
			this.parcel.writeInt(dataPosition - fieldStart);
			this.parcel.setDataPosition(dataPosition);
		}
	}

	@Override
	public final void writeInt(int value) {
		this.parcel.writeInt(value);
	}

	@Override
	public final void writeParcelable(Parcelable parcelable) {
		this.parcel.writeParcelable(parcelable, 0);
	}

	@Override
	public final void writeString(String value) {
		this.parcel.writeString(value);
	}

	@Override
	public final void writeByteArray(byte[] bytes) {
		// A null array is written as length -1 so readByteArray can return null for it.
		if (bytes != null) {
			this.parcel.writeInt(bytes.length);
			this.parcel.writeByteArray(bytes);
			return;
		}
		this.parcel.writeInt(-1);
	}

	@Override
	protected final VersionedParcel createSubParcel() {
		// If nothing has been read yet the sub-parcel may scan to this parcel's end, otherwise
		// only up to the end of the last field found; the prefix grows by two spaces per nesting
		// level.
		return new ParcelImpl(this.parcel, this.parcel.dataPosition(), this.readPosition ==
				this.startOffset ? this.endOffset : this.readPosition, this.prefix + "  ");
	}

	@Override
	public final boolean readField(int fieldId) {
		int fieldStart = -1;
		// If the id is never found, readPosition ends at or past endOffset, so every later
		// readField call on this parcel returns false.
		while (this.readPosition < this.endOffset) {
			this.parcel.setDataPosition(this.readPosition);
			int size = this.parcel.readInt();
			int id = this.parcel.readInt();
			// Advances to the next frame before the id check, so a match also leaves readPosition
			// just past this field.
			this.readPosition += size;
			if (id == fieldId) {
				// The parcel now sits just after the id, at the start of the payload.
				fieldStart = this.parcel.dataPosition();
				break;
			}
		}
		if (fieldStart == -1) {
			return false;
		}
		this.parcel.setDataPosition(fieldStart);
		return true;
	}

	@Override
	public final int readInt() {
		return this.parcel.readInt();
	}

	@Override
	public final void writeField(int fieldId) {
		closeField();
		// The previous field is closed first, so fields are written one after another and never
		// nested.
		this.currentField = fieldId;
		this.fieldOffsets.put(this.currentField, this.parcel.dataPosition());
		// Size placeholder, filled in by closeField().
		writeInt(0);
		writeInt(this.currentField);
	}

	@Override
	public final String readString() {
		return this.parcel.readString();
	}

	@Override
	public final byte[] readByteArray() {
		// Reads the length written by writeByteArray; a negative value means null. The length
		// sizes the array that Parcel.readByteArray then fills.
		int length = this.parcel.readInt();
		if (length < 0) {
			return null;
		}
		byte[] bytes = new byte[length];
		this.parcel.readByteArray(bytes);
		return bytes;
	}

	@Override
	public final <T extends Parcelable> T readParcelable() {
		// Uses this class's class loader to resolve the Parcelable's class.
		return this.parcel.readParcelable(getClass().getClassLoader());
	}
}
