/*
 * Holds every setting of the image cropper as public mutable fields. The no-argument constructor
 * fills in defaults, and Parcelable carries the settings between components. Sizes given in dp are
 * turned into pixels with the system display metrics when defaults are built, so the parcel
 * carries pixel values. writeToParcel and the Parcel constructor walk the fields in one shared
 * order: enums go as ordinals, the compress format as its name, and Uri and Rect through
 * writeParcelable.
 */
package com.tormerio.recentpic.cropper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.galbevio.emoji.CropConfig;

/**
 * The available configurations of the image cropper.
 */
@SuppressWarnings("WeakerAccess")
public class CropImageOptions implements Parcelable {

    /**
     * Each enum field is parcelled by ordinal, so both ends must share the same constant order in
     * CropConfig.
     */
    public CropConfig.CropShape cropShape;
    /**
     * This field and the other thickness, offset, length and size floats hold pixel values in the
     * defaults, converted from dp.
     */
    public float borderLineThickness;

    public float borderCornerThickness;


    public CropConfig.Guidelines guidelines;


    public CropConfig.ScaleType scaleType;


    public boolean autoZoomEnabled;


    public boolean multiTouchEnabled;


    public boolean showCropOverlay;


    public boolean showProgressBar;


    public int maxZoom;


    public float minCropWindowWidthRatio;


    public float minCropWindowHeightRatio;


    public boolean flipHorizontally;


    public int aspectRatioX;


    public int aspectRatioY;


    public float borderCornerOffset;


    public int guidelinesColor;


    public float guidelinesThickness;


    public float cornerLength;


    public float handleSize;


    public int cornerColor;


    public float borderThickness;


    public int borderColor;


    public int overlayColor;


    public int minCropWidth;


    public int minCropHeight;


    public int outputWidth;


    public int outputHeight;

    public int maxOutputWidth;

    public int maxOutputHeight;


    public String outputPath;


    public int rotation;


    /**
     * Defaults to Uri.EMPTY rather than null.
     */
    public Uri sourceUri;


    public Bitmap.CompressFormat outputFormat;


    public int outputQuality;


    public int requestedWidth;


    public int requestedHeight;

    /**
     * Held as a CropConfig.RequestSizeMode int constant, not an enum, and parcelled as that raw
     * int.
     */
    public int requestedSizeMode;


    public boolean fixAspectRatio;

    /**
     * May be null, which is also its default; writeParcelable and readParcelable carry the null
     * through.
     */
    public Rect initialCropWindowRect;

    public int activityMenuIconColor;


    public boolean showProgressIndicator;


    public boolean showIntentChooser;

    public int thumbnailQuality;

    /**
     * Creates options with the default values.
     */
    public CropImageOptions() {
        // Resources.getSystem() needs no Context, and its metrics drive every dp-to-pixel
        // conversion below.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

        this.cropShape = CropConfig.CropShape.RECTANGLE;
        // applyDimension with COMPLEX_UNIT_DIP multiplies by the density, so 3dp becomes 6px at
        // density 2.0 and 4.5px at 1.5.
        this.borderLineThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, dm);
        this.borderCornerThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, dm);
        this.guidelines = CropConfig.Guidelines.ON_TOUCH;
        this.scaleType = CropConfig.ScaleType.FIT_CENTER;
        this.autoZoomEnabled = true;
        this.multiTouchEnabled = true;
        this.showCropOverlay = true;
        this.showProgressBar = false;
        this.maxZoom = 4;
        this.minCropWindowWidthRatio = 0.1f;
        this.minCropWindowHeightRatio = 0.1f;
        this.flipHorizontally = false;
        this.aspectRatioX = 1;
        this.aspectRatioY = 1;
        this.borderCornerOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, dm);
        // Alpha 170 of 255 makes the guidelines, and the border below, white at about two-thirds
        // opacity.
        this.guidelinesColor = Color.argb(170, 255, 255, 255);
        this.guidelinesThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, dm);
        this.cornerLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, dm);
        this.handleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, dm);
        this.cornerColor = Color.WHITE;
        this.borderThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm);
        this.borderColor = Color.argb(170, 255, 255, 255);
        // The overlay is black at alpha 119, a little under half opaque.
        this.overlayColor = Color.argb(119, 0, 0, 0);
        // The cast truncates. 42dp is 84px at density 2.0 and 63px at 1.5, but 42 × 1.75 = 73.5
        // becomes 73.
        this.minCropWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, dm);
        this.minCropHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, dm);
        this.outputWidth = 40;
        this.outputHeight = 40;
        this.maxOutputWidth = 99999;
        this.maxOutputHeight = 99999;
        this.outputPath = "";
        this.rotation = 0;
        this.sourceUri = Uri.EMPTY;
        this.outputFormat = Bitmap.CompressFormat.JPEG;
        this.outputQuality = 90;
        this.requestedWidth = 0;
        this.requestedHeight = 0;
        this.requestedSizeMode = CropConfig.RequestSizeMode.DEFAULT;
        this.fixAspectRatio = false;
        this.initialCropWindowRect = null;
        this.activityMenuIconColor = Color.WHITE;
        this.showProgressIndicator = true;
        this.showIntentChooser = false;
        this.thumbnailQuality = 90;
    }

    /**
     * Restores options written by {@link #writeToParcel(Parcel, int)}.
     */
    protected CropImageOptions(Parcel in) {
        // Reads must follow writeToParcel's order exactly, and an added field needs the same
        // position in both, or every later value shifts. An ordinal outside values() throws
        // ArrayIndexOutOfBoundsException.
        this.cropShape = CropConfig.CropShape.values()[in.readInt()];
        this.borderLineThickness = in.readFloat();
        this.borderCornerThickness = in.readFloat();
        this.guidelines = CropConfig.Guidelines.values()[in.readInt()];
        this.scaleType = CropConfig.ScaleType.values()[in.readInt()];
        this.autoZoomEnabled = in.readByte() != 0;
        this.multiTouchEnabled = in.readByte() != 0;
        this.showCropOverlay = in.readByte() != 0;
        this.showProgressBar = in.readByte() != 0;
        this.maxZoom = in.readInt();
        this.minCropWindowWidthRatio = in.readFloat();
        this.minCropWindowHeightRatio = in.readFloat();
        this.flipHorizontally = in.readByte() != 0;
        this.aspectRatioX = in.readInt();
        this.aspectRatioY = in.readInt();
        this.borderCornerOffset = in.readFloat();
        this.guidelinesColor = in.readInt();
        this.guidelinesThickness = in.readFloat();
        this.cornerLength = in.readFloat();
        this.handleSize = in.readFloat();
        this.cornerColor = in.readInt();
        this.borderThickness = in.readFloat();
        this.borderColor = in.readInt();
        this.overlayColor = in.readInt();
        this.minCropWidth = in.readInt();
        this.minCropHeight = in.readInt();
        this.outputWidth = in.readInt();
        this.outputHeight = in.readInt();
        this.maxOutputWidth = in.readInt();
        this.maxOutputHeight = in.readInt();
        this.outputPath = in.readString();
        this.rotation = in.readInt();
        // The Uri class loader is passed so readParcelable can rebuild the Uri.
        this.sourceUri = in.readParcelable(Uri.class.getClassLoader());
        // valueOf maps the stored name back to the constant whatever the enum order is. An unknown
        // name throws IllegalArgumentException.
        this.outputFormat = Bitmap.CompressFormat.valueOf(in.readString());
        this.outputQuality = in.readInt();
        this.requestedWidth = in.readInt();
        this.requestedHeight = in.readInt();
        this.requestedSizeMode = in.readInt();
        // fixAspectRatio is written with writeInt, unlike the byte-encoded booleans, so it is read
        // with readInt to keep the stream aligned.
        this.fixAspectRatio = in.readInt() != 0;
        this.initialCropWindowRect = in.readParcelable(Rect.class.getClassLoader());
        this.activityMenuIconColor = in.readInt();
        this.showProgressIndicator = in.readByte() != 0;
        this.showIntentChooser = in.readByte() != 0;
        this.thumbnailQuality = in.readInt();
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cropShape.ordinal());
        dest.writeFloat(this.borderLineThickness);
        dest.writeFloat(this.borderCornerThickness);
        dest.writeInt(this.guidelines.ordinal());
        dest.writeInt(this.scaleType.ordinal());
        // Each boolean takes one byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte((byte) (this.autoZoomEnabled ? 1 : 0));
        dest.writeByte((byte) (this.multiTouchEnabled ? 1 : 0));
        dest.writeByte((byte) (this.showCropOverlay ? 1 : 0));
        dest.writeByte((byte) (this.showProgressBar ? 1 : 0));
        dest.writeInt(this.maxZoom);
        dest.writeFloat(this.minCropWindowWidthRatio);
        dest.writeFloat(this.minCropWindowHeightRatio);
        dest.writeByte((byte) (this.flipHorizontally ? 1 : 0));
        dest.writeInt(this.aspectRatioX);
        dest.writeInt(this.aspectRatioY);
        dest.writeFloat(this.borderCornerOffset);
        dest.writeInt(this.guidelinesColor);
        dest.writeFloat(this.guidelinesThickness);
        dest.writeFloat(this.cornerLength);
        dest.writeFloat(this.handleSize);
        dest.writeInt(this.cornerColor);
        dest.writeFloat(this.borderThickness);
        dest.writeInt(this.borderColor);
        dest.writeInt(this.overlayColor);
        dest.writeInt(this.minCropWidth);
        dest.writeInt(this.minCropHeight);
        dest.writeInt(this.outputWidth);
        dest.writeInt(this.outputHeight);
        dest.writeInt(this.maxOutputWidth);
        dest.writeInt(this.maxOutputHeight);
        dest.writeString(this.outputPath);
        dest.writeInt(this.rotation);
        dest.writeParcelable(this.sourceUri, flags);
        // The name is stored rather than the ordinal, matching valueOf on the read side.
        dest.writeString(this.outputFormat.name());
        dest.writeInt(this.outputQuality);
        dest.writeInt(this.requestedWidth);
        dest.writeInt(this.requestedHeight);
        // size modes are 1-based, the parcel stores their index
        dest.writeInt(this.requestedSizeMode);
        dest.writeInt(this.fixAspectRatio ? 1 : 0);
        // A null rect is written as a null marker, so the reader gets null back.
        dest.writeParcelable(this.initialCropWindowRect, flags);
        dest.writeInt(this.activityMenuIconColor);
        dest.writeByte((byte) (this.showProgressIndicator ? 1 : 0));
        dest.writeByte((byte) (this.showIntentChooser ? 1 : 0));
        dest.writeInt(this.thumbnailQuality);
    }

    /**
     * The framework uses CREATOR to rebuild instances from a parcel and to allocate arrays of
     * them.
     */
    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
