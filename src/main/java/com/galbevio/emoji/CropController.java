/*
 * Runs the crop step of the photo editor: show() builds a row of aspect-ratio buttons and a crop
 * overlay above the zoomable image, and createContainer() cuts the chosen region out of the source
 * bitmap. Rectangles move between three spaces: view coordinates of the overlay, coordinates of
 * the transformed preview bitmap, and coordinates of the untransformed source. The view matrix
 * kept in imageMatrix and the corner array mImagePoints are shared by the first layout pass, later
 * layout changes and the save step. The editor comes from createEditor() as a PreviewEditor in
 * preview mode.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tormerio.recentpic.cropper.CropImageOptions;
import com.tormerio.recentpic.cropper.CropOverlayView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own menu listener: the adapter built in show() calls onItemSelected when a ratio
 * button is tapped.
 */
public final class CropController extends SlidingFeaturePanel implements MenuAdapter.MenuAdapterListener {
    private static final String TAG = "CropController";
    /**
     * Same object as the inherited editor, cast once in show(); it holds the saved snapshot and
     * bitmaps that cropping reads and writes.
     */
    ImageEditor.PreviewEditor previewEditor;
    CropOverlayView cropOverlay;
    private RecyclerView recyclerView;
    private View.OnLayoutChangeListener layoutListener;

    public CropController(Activity activity, Bundle state) {
        super(activity, state);
    }

    @Override
    protected final ImageEditor.EditOperations createEditor() {
        // Passing true puts the preview editor in preview mode, so it renders the source through
        // the saved transform instead of through a GPU crop filter; show() casts the result to
        // PreviewEditor.
        return getEditorSession().createPreviewEditor(true);
    }

    @Override
    protected final boolean shouldShowPanel() {
        return false;
    }

    /**
     * Converts the overlay's crop window from view coordinates into bitmap coordinates with the
     * inverse of the given view matrix. If the matrix cannot be inverted, Matrix.invert leaves the
     * new identity matrix as it is and the rectangle comes back unchanged. Example: for a matrix
     * scaling by 0.5 and translating by (20, 40), a window at view (70, 90, 120, 140) maps to
     * (100, 100, 200, 200).
     */
    private RectF mapCropRectToImage(Matrix imageMatrix) {
        Matrix inverseImageMatrix = new Matrix();
        imageMatrix.invert(inverseImageMatrix);
        RectF cropRect = cropOverlay.getCropWindowRect();

        RectF imageCropRect = new RectF(cropRect);
        inverseImageMatrix.mapRect(imageCropRect);
        return imageCropRect;
    }

    @Override
    public final void show() {
        super.show();
        // Zooming is turned off while cropping; the overlay is only re-synced with the image on
        // layout changes, not on zoom.
        zoomView.setZoomEnable(false);

        previewEditor = (ImageEditor.PreviewEditor) editor;
        recyclerView = new RecyclerView(context);

        // Each item carries its width and height terms plus the currently saved ratio; the free
        // item uses -1 for both, which onItemSelected stores as "-1:-1".
        List<CropSettings.EditMenuItem> cropMenuList = new ArrayList<>();

        int[] cropRatio = CropSettings.getCropAspectRatio();

        cropMenuList.add(new CropSettings.CropRatioMenuItem(
                "MENU_CROP_FREE",
                R.drawable.ic_crop_free, R.string.a7v, -1, -1, cropRatio));
        cropMenuList.add(new CropSettings.CropRatioMenuItem(
                "MENU_CROP_DIN",
                R.drawable.ic_crop_din, R.string.a7u, 1,1, cropRatio));
        cropMenuList.add(new CropSettings.CropRatioMenuItem(
                "MENU_CROP_9_16",
                R.drawable.ic_crop_16_9, R.string.a7t, 9, 16, cropRatio));
        cropMenuList.add(new CropSettings.CropRatioMenuItem(
                "MENU_CROP_3_4",
                R.drawable.ic_crop_4_3, R.string.a7r, 3, 4, cropRatio));

        cropMenuList.add(new CropSettings.CropRatioMenuItem(
                "MENU_CROP_16_9",
                R.drawable.ic_crop_16_9, R.string.a7q, 16, 9, cropRatio));
        cropMenuList.add(new CropSettings.CropRatioMenuItem(
                "MENU_CROP_4_3",
                R.drawable.ic_crop_4_3, R.string.a7s, 4, 3, cropRatio));

        // The grid gets one column per item, so all six ratio buttons sit on a single row.
        final MenuAdapter menuAdapter = new MenuAdapter(new EditMenuAdapter(cropMenuList.size()));
        menuAdapter.setItems(cropMenuList);
        menuAdapter.listener = this;
        recyclerView.setLayoutManager(new GridLayoutManager(context, cropMenuList.size()));
        recyclerView.setAdapter(menuAdapter);
        mainContainer.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        cropOverlay = new CropOverlayView(context);
        CropImageOptions cropImageOptions = new CropImageOptions();
        cropImageOptions.autoZoomEnabled = false;
        // Zero minimum width and height ratios pass the range checks below, which require each to
        // be at least 0 and below 0.5.
        cropImageOptions.minCropWindowWidthRatio = 0;
        cropImageOptions.minCropWindowHeightRatio = 0;
        cropImageOptions.showCropOverlay = true;

        // Each check below throws IllegalArgumentException before setInitialAttributeValues, so
        // the overlay never receives options outside these ranges; fields other than the four set
        // above keep the CropImageOptions defaults.
        if (cropImageOptions.maxZoom < 0) {
            throw new IllegalArgumentException("Cannot set max zoom to a number < 1");
        }
        if (cropImageOptions.borderCornerThickness < 0) {
            throw new IllegalArgumentException("Cannot set touch radius value to a number <= 0 ");
        }
        if (cropImageOptions.minCropWindowWidthRatio < 0 || cropImageOptions.minCropWindowWidthRatio >= 0.5) {
            throw new IllegalArgumentException("Cannot set initial crop window padding value to a number < 0 or >= 0.5");
        }
        if (cropImageOptions.minCropWindowHeightRatio < 0 || cropImageOptions.minCropWindowHeightRatio >= 0.5) {
            throw new IllegalArgumentException("Cannot set initial free crop window padding value to a number < 0 or >= 0.5");
        }
        if (cropImageOptions.aspectRatioX <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        if (cropImageOptions.aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        if (cropImageOptions.borderCornerOffset < 0) {
            throw new IllegalArgumentException("Cannot set line thickness value to a number less than 0.");
        }
        if (cropImageOptions.guidelinesThickness < 0) {
            throw new IllegalArgumentException("Cannot set corner thickness value to a number less than 0.");
        }
        if (cropImageOptions.borderThickness < 0) {
            throw new IllegalArgumentException("Cannot set guidelines thickness value to a number less than 0.");
        }
        if (cropImageOptions.minCropHeight < 0) {
            throw new IllegalArgumentException("Cannot set min crop window height value to a number < 0 ");
        }
        if (cropImageOptions.outputWidth < 0) {
            throw new IllegalArgumentException("Cannot set min crop result width value to a number < 0 ");
        }
        if (cropImageOptions.outputHeight < 0) {
            throw new IllegalArgumentException("Cannot set min crop result height value to a number < 0 ");
        }
        if (cropImageOptions.maxOutputWidth < cropImageOptions.outputWidth) {
            throw new IllegalArgumentException("Cannot set max crop result width to smaller value than min crop result width");
        }
        if (cropImageOptions.maxOutputHeight < cropImageOptions.outputHeight) {
            throw new IllegalArgumentException("Cannot set max crop result height to smaller value than min crop result height");
        }
        if (cropImageOptions.requestedWidth < 0) {
            throw new IllegalArgumentException("Cannot set request width value to a number < 0 ");
        }
        if (cropImageOptions.requestedHeight < 0) {
            throw new IllegalArgumentException("Cannot set request height value to a number < 0 ");
        }
        if (cropImageOptions.rotation < 0 || cropImageOptions.rotation > 360) {
            throw new IllegalArgumentException("Cannot set rotation degrees value to a number < 0 or > 360");
        }
        cropOverlay.setInitialAttributeValues(cropImageOptions);
        cropOverlay.setCropShape(CropConfig.CropShape.RECTANGLE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The overlay fills topContainer, while the ratio buttons go into mainContainer.
        topContainer.addView(cropOverlay, params);


        // The first global layout is the earliest point at which zoomView has a size and an image
        // matrix, so the overlay's bounds and starting window are set up here rather than directly
        // in show().
        cropOverlay.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Fills mImagePoints with the bitmap's four corners in view coordinates;
                        // setBounds below reads them.
                        closeFeature();
                        // The removal method exists only from API 16, so on those versions this
                        // setup runs once; later size changes are handled by onLayoutChanged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            cropOverlay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        // Records the matrix the overlay was placed with; onLayoutChanged uses it
                        // to take the window back to the image before the view matrix changes.
                        imageMatrix = zoomView.getImageMatrix(null);
                        // Reciprocal of the view's scale, i.e. bitmap pixels per view pixel: an
                        // image drawn at 0.25 scale gives 4.
                        float scaleX = 1.0f / MatrixUtils.getMatrixValue(zoomView.getImageMatrix(null), Matrix.MSCALE_X);
                        float scaleY = 1.0f / MatrixUtils.getMatrixValue(zoomView.getImageMatrix(null), Matrix.MSCALE_Y);
                        cropOverlay.setMinCropWindowSize(zoomView.getWidth(), zoomView.getHeight(), scaleX, scaleY);
                        cropOverlay.setBounds(mImagePoints,
                                zoomView.getWidth(),
                                zoomView.getHeight());
                        RectF cropRect = null;
                        // 恢复上次保存的裁剪框
                        if (previewEditor.imageEditor.stateHolder.current.cropRect != null) {
                            RectF oldCropRect = previewEditor.imageEditor.stateHolder.current.cropRect;
                            Matrix transformMatrix = previewEditor.savedSnapshot.transform;
                            RectF source = new RectF(0, 0, previewEditor.imageEditor.sourceBitmap.getWidth(), previewEditor.imageEditor.sourceBitmap.getHeight());
                            RectF mapTarget = new RectF();
                            transformMatrix.mapRect(mapTarget, source);
                            transformMatrix.postTranslate(0 - mapTarget.left, 0 - mapTarget.top);
                            cropRect = new RectF();
                            transformMatrix.mapRect(cropRect, oldCropRect);
                        }
                        if (cropRect != null) {
                            // Then from preview-bitmap coordinates into view coordinates with the
                            // current view matrix.
                            Matrix matrix = new Matrix();
                            zoomView.getImageMatrix(matrix);
                            matrix.mapRect(cropRect);
                        }

                        int[] cropAspectRatio = CropSettings.getCropAspectRatio();
                        // A usable saved ratio needs exactly two positive entries; null, a wrong
                        // length or values such as -1 fall through to free cropping.
                        boolean aspectRatioOk = cropAspectRatio != null && cropAspectRatio.length == 2 && cropAspectRatio[0] > 0 && cropAspectRatio[1] > 0;
                        boolean aspectTheSame = true;
                        //检查比例是否相同
                        if (cropRect != null && aspectRatioOk) {
                            // Ratios compare as height over width within 0.01: a saved 16:9
                            // expects 9/16 = 0.5625, and a restored 1600x900 window gives 0.5625,
                            // so the ratio is fixed again; a 1000x1000 window gives 1.0, so the
                            // overlay goes free-aspect and the restored window keeps its own
                            // shape.
                            float oldAspectRatio = cropRect.height() / cropRect.width();
                            if (Math.abs(oldAspectRatio - (float) cropAspectRatio[1] / cropAspectRatio[0]) > 0.01f) {
                                aspectTheSame = false;
                            }
                        }
                        if (aspectRatioOk&& aspectTheSame) {
                            setCropAspectRatio(cropOverlay, cropAspectRatio[0], cropAspectRatio[1]);
                        } else {
                            cropOverlay.setFixedAspectRatio(false);
                        }

                        // The window is set after the aspect setting; without a stored rectangle
                        // no window is set here.
                        if (cropRect != null) {
                            cropOverlay.setCropWindowRect(cropRect);
                        }



                    }
                }
        );

        // Kept in a field so hide() can unregister the same instance.
        layoutListener = (v, left, top, right, bottom,
                          oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(v, left, top,
                right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        zoomView.addOnLayoutChangeListener(layoutListener);
    }

    /**
     * View matrix from the previous layout; it starts as identity and is replaced in the first
     * global layout and after each layout change.
     */
    Matrix imageMatrix = new Matrix();
    /**
     * Keeps the crop window on the same part of the image when zoomView's layout changes: the
     * window goes back to bitmap coordinates with the old matrix, corners and bounds are
     * recomputed, and the same bitmap region is mapped forward with the new matrix. Reading the
     * old matrix before the new one is what holds the window on the picture; the new matrix is
     * stored last for the next change.
     */
    private void onLayoutChanged(View v, int left, int top, int right, int bottom,
                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
        RectF imageCropRect = mapCropRectToImage(imageMatrix);
        closeFeature();


        float scaleX = 1.0f / MatrixUtils.getMatrixValue(zoomView.getImageMatrix(null), Matrix.MSCALE_X);
        float scaleY = 1.0f / MatrixUtils.getMatrixValue(zoomView.getImageMatrix(null), Matrix.MSCALE_Y);

        cropOverlay.setMinCropWindowSize(zoomView.getWidth(), zoomView.getHeight(), scaleX, scaleY);
        cropOverlay.setBounds(mImagePoints,
                zoomView.getWidth(),
                zoomView.getHeight());
        RectF rect = new RectF(imageCropRect);
        Matrix matrix = new Matrix();
        zoomView.getImageMatrix(matrix);
        matrix.mapRect(rect);
        cropOverlay.setCropWindowRect(rect);

        imageMatrix = zoomView.getImageMatrix(null);
    }

    /**
     * Four corners of the displayed bitmap in view coordinates, as x,y pairs clockwise from the
     * top-left; handed to the overlay as its bounds.
     */
    final float[] mImagePoints = new float[8];

    /**
     * Refreshes mImagePoints: it takes the preview bitmap in preview mode, otherwise the working
     * bitmap, and maps its corners through the current view matrix. Example: a 400x300 bitmap
     * under a 0.5 scale with offset (10, 20) gives (10, 20), (210, 20), (210, 170), (10, 170).
     */
    private void closeFeature() {
        Bitmap bitmap;
        if (previewEditor.isPreview) {
            bitmap = previewEditor.getPreviewBitmap();
        } else {
            bitmap = previewEditor.imageEditor.workingBitmap;
        }
        int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
        mImagePoints[0] = 0;
        mImagePoints[1] = 0;
        mImagePoints[2] = bitmapWidth;
        mImagePoints[3] = 0;
        mImagePoints[4] = bitmapWidth;
        mImagePoints[5] = bitmapHeight;
        mImagePoints[6] = 0;
        mImagePoints[7] = bitmapHeight;
        Logger.logWarning(TAG, "bitmapWidth: " + bitmapWidth + " bitmapHeight: " + bitmapHeight);
        Matrix currentImageMatrix = zoomView.getImageMatrix(null);
        Logger.logWarning(TAG, "currentImageMatrix= " + currentImageMatrix.toShortString());

        currentImageMatrix.mapPoints(mImagePoints);
        Logger.logWarning(TAG, "mImagePoints= " + Arrays.toString(mImagePoints));
    }

    @Override
    public final void onItemSelected(CropSettings.EditMenuItem menuInfo) {
        Logger.logWarning(TAG, "menuInfo= " + menuInfo.menuName);
        CropSettings.CropRatioMenuItem cropRatioMenuItem = (CropSettings.CropRatioMenuItem) menuInfo;
        String cropRadio = cropRatioMenuItem.cropWidth + ":" + cropRatioMenuItem.cropHeight;
        PreferenceStore.getInstance().putString("cropAspectRadio", cropRadio);
        switch (menuInfo.menuName) {
            case "MENU_CROP_FREE": {
                cropOverlay.setFixedAspectRatio(false);
                break;
            }
            case "MENU_CROP_DIN":
            case "MENU_CROP_9_16":
            case "MENU_CROP_3_4":
            case "MENU_CROP_16_9":
            case "MENU_CROP_4_3": {
                setCropAspectRatio(
                        cropOverlay,
                        cropRatioMenuItem.cropWidth,
                        cropRatioMenuItem.cropHeight);
                break;
            }
        }
    }

    /**
     * Shared by the menu and the restore path in onGlobalLayout; both terms are set before the
     * ratio is fixed.
     */
    static void setCropAspectRatio(CropOverlayView cropOverlay, int aspectRatioX, int aspectRatioY) {
        cropOverlay.setAspectRatioX(aspectRatioX);
        cropOverlay.setAspectRatioY(aspectRatioY);
        cropOverlay.setFixedAspectRatio(true);
    }

    @Override
    public final void hide() {
        super.hide();
        zoomView.removeOnLayoutChangeListener(layoutListener);
    }

    @Override
    protected final void createContainer() {
        Matrix currentImageMatrix = zoomView.getImageMatrix(null);
        ImageEditor.PreviewEditor previewEditor = this.previewEditor;
        RectF rect = mapCropRectToImage(currentImageMatrix);
        // Ratio state is read from the overlay at save time, so the result follows the overlay's
        // last ratio rather than the stored preference.
        boolean aspectRatioEnable = cropOverlay.fixAspectRatio;
        int aspectRatioX = cropOverlay.getAspectRatioX();
        int aspectRatioY = cropOverlay.getAspectRatioY();

        if (previewEditor.isPreview) {
            Matrix transformMatrix = previewEditor.savedSnapshot.transform;
            Matrix inverseMatrix = new Matrix();
            transformMatrix.invert(inverseMatrix);

            if (previewEditor.getPreviewBitmap() != null) {
                RectF source = new RectF(0, 0, previewEditor.getPreviewBitmap().getWidth(), previewEditor.getPreviewBitmap().getHeight());
                RectF mapTarget = new RectF();
                inverseMatrix.mapRect(mapTarget, source);
                inverseMatrix.postTranslate(0 - mapTarget.left, 0 - mapTarget.top);
                RectF cropRect = new RectF();
                inverseMatrix.mapRect(cropRect, rect);

                final Bitmap sourceBitmap = previewEditor.getSourceBitmap();
                if (sourceBitmap != null) {
                    BitmapCropper2.CropResult res = BitmapCropper2.cropBitmap(sourceBitmap,
                            new float[] {
                                    cropRect.left, cropRect.top,
                                    cropRect.right, cropRect.top,
                                    cropRect.right, cropRect.bottom,
                                    cropRect.left, cropRect.bottom
                            },
                            aspectRatioEnable,
                            aspectRatioX,
                            aspectRatioY,
                            transformMatrix
                    );

                    // Stored in source coordinates; show() maps it forward through the transform
                    // to restore the window next time.
                    previewEditor.imageEditor.stateHolder.current.cropRect = cropRect;

                    previewEditor.renderedBitmap = res.bitmap;
                    previewEditor.imageEditor.stateHolder.setBitmaps(previewEditor.renderedBitmap);
                }
            }
        }
        // Logged whether or not a crop was produced.
        EventLogger2.logEvent("app_photo_edit_saved", "feature","crop");
        super.createContainer();

    }
}
