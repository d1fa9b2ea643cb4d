/*
 * Builds camera and gallery pick intents and turns their activity results into PickerCallback
 * calls that carry a local File. Before the camera launches, the output file's URI and path are
 * written to the default shared preferences, and handleActivityResult reads them back after the
 * activity returns. The picker type is stored in the same preferences and comes back as the type
 * argument of onImagePicked. handleActivityResult chooses a handler by request code. Gallery and
 * document results resolve the returned URI to a file, and camera results use the stored path.
 * Results that are not OK go to onCanceled with a PickerSource code.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

public final class EasyImagePicker {
    /**
     * Shared preferences key for storing type of the picker. This is saved so that it can be used in onActivityResult
     * method
     */
    private static final String EASY_IMAGE_PICKER_TYPE = "pl.aprilapps.easyphotopicker.type";

    /**
     * Shared preferences key for storing last camera photo uri
     */
    private static final String CAMERA_PHOTO_URI = "pl.aprilapps.easyphotopicker.photo_uri";

    /**
     * Shared preferences key for storing last camera photo path
     */
    private static final String CAMERA_LAST_PHOTO = "pl.aprilapps.easyphotopicker.last_photo";

    /**
     * Request code for images from document
     */
    private static final int DOCUMENTS_REQUEST_CODE = 7458;

    /**
     * Request code for images from a chooser (gallery or camera)
     */
    private static final int CHOOSER_REQUEST_CODE = 7460;

    /**
     * Request code for images from camera
     */
    private static final int CAMERA_REQUEST_CODE = 7459;

    /**
     * Request code for images from gallery
     */
    private static final int GALLERY_REQUEST_CODE = 7457;

    /**
     * Returns an ACTION_IMAGE_CAPTURE intent whose EXTRA_OUTPUT is a new temp file exposed through
     * the package's ".fileprovider" authority. It stores picker type 1000 first. The URI and path
     * are saved so that getLastPhotoFile can find the photo after the camera returns. If creating
     * the file or the URI throws, the trace is printed and the intent is returned without an
     * output extra.
     */
    private static Intent createCameraIntent(Context context) {
        setPickerType(context, 1000);
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File file = TempFileUtils.createImageFile(context);
            Uri photoUri = AppFileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(CAMERA_PHOTO_URI, photoUri.toString());
            editor.putString(CAMERA_LAST_PHOTO, file.toString());
            editor.apply();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cameraIntent;
    }

    /**
     * @param context the context
     * @param pickerType the type of the picker. It can be either {@link #CHOOSER_REQUEST_CODE}, {@link
     *        #DOCUMENTS_REQUEST_CODE}, {@link #GALLERY_REQUEST_CODE} or {@link #CAMERA_REQUEST_CODE}
     */
    public static Intent createPickIntent(Context context, int pickerType) {
        // The stored pickerType comes back later as the type argument of onImagePicked. The caller
        // starts the returned intent itself, and only the four request codes above reach a handler
        // in handleActivityResult.
        setPickerType(context, pickerType);
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * type is the stored picker type, and source is one of the PickerSource codes, not a request
     * code.
     */
    public interface PickerCallback {
        void onImagePicked(File file, int type);

        void onCanceled(int source);

        void onFailure();
    }

    public static final class ContextHolder {
        public Context context;

        private ContextHolder(Context context) {
            this.context = context;
        }

        public ContextHolder(Context context, byte marker) {
            this(context);
        }
    }

    /**
     * Codes passed to onCanceled. Their values (1 to 3) are separate from the request codes.
     */
    public final static class PickerSource {
        protected PickerSource() {

        }

        public final static int DOCUMENT = 1;
        public final static int GALLERY = 2;
        public final static int CAMERA = 3;
    }

    /**
     * Call this method in {@link
     * Activity#onActivityResult(int, int, Intent)} method to handle the photo result
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
            PickerCallback callback) {

        // Results for any other request code are ignored, so one onActivityResult can serve
        // unrelated requests too.
        final boolean isExpectedRequestCode = requestCode == CHOOSER_REQUEST_CODE
                || requestCode == CAMERA_REQUEST_CODE
                || requestCode == GALLERY_REQUEST_CODE
                || requestCode == DOCUMENTS_REQUEST_CODE;
        if (isExpectedRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == GALLERY_REQUEST_CODE) {
                    handleGalleryResult(data, activity, callback);
                } else if (requestCode == DOCUMENTS_REQUEST_CODE) {
                    handleDocumentResult(data, activity, callback);
                } else if (requestCode == CAMERA_REQUEST_CODE) {
                    handleCameraResult(activity, callback);
                } else if (data == null || data.getData() == null) {
                    handleCameraResult(activity, callback);
                } else {
                    handleGalleryResult(data, activity, callback);
                }
            } else {
                // Cancel mapping: 7457 gives GALLERY and 7458 gives DOCUMENT. 7460 with a data URI
                // gives GALLERY. 7459, or 7460 without a URI, gives CAMERA.
                int source;
                if (requestCode == GALLERY_REQUEST_CODE) {
                    source = PickerSource.GALLERY;
                } else if (requestCode == DOCUMENTS_REQUEST_CODE) {
                    source = PickerSource.DOCUMENT;
                } else if (requestCode != CAMERA_REQUEST_CODE && data != null && data.getData() != null) {
                    source = PickerSource.GALLERY;
                    getPickerType(activity);
                    callback.onCanceled(source);
                    return;
                } else {
                    source = PickerSource.CAMERA;
                }
                getPickerType(activity);
                callback.onCanceled(source);
            }
        }

    }

    /**
     * Any exception, including one thrown by onImagePicked itself, is printed and reported through
     * onFailure.
     */
    private static void handleCameraResult(Activity activity, PickerCallback callback) {
        try {
            File lastPhotoFile = getLastPhotoFile(activity);
            int source = PickerSource.CAMERA;
            callback.onImagePicked(lastPhotoFile, getPickerType(activity));
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // The path is removed after delivery. A later camera result with no new capture then
            // builds new File(null), which throws and ends in onFailure instead of delivering the
            // old photo again.
            prefs.edit().remove(CAMERA_LAST_PHOTO).apply();
        } catch (Exception e) {
            e.printStackTrace();
            int source = PickerSource.CAMERA;
            getPickerType(activity);
            callback.onFailure();
        }
    }

    /**
     * If data is null, data.getData() throws here and the catch reports onFailure.
     */
    private static void handleGalleryResult(Intent data, Activity activity, PickerCallback callback) {
        try {
            File file = TempFileUtils.getFileFromUri(activity, data.getData());
            int source = PickerSource.GALLERY;
            callback.onImagePicked(file, getPickerType(activity));
        } catch (Exception e) {
            e.printStackTrace();
            int source = PickerSource.GALLERY;
            getPickerType(activity);
            callback.onFailure();
        }
    }

    private static void handleDocumentResult(Intent data, Activity activity, PickerCallback callback) {
        try {
            File file = TempFileUtils.getFileFromUri(activity, data.getData());
            int source = PickerSource.DOCUMENT;
            callback.onImagePicked(file, getPickerType(activity));
        } catch (Exception e) {
            e.printStackTrace();
            int source = PickerSource.DOCUMENT;
            getPickerType(activity);
            callback.onFailure();
        }
    }

    /**
     * Asks the media scanner to index the stored URI. The returned File comes from the stored
     * path, not from the URI.
     */
    private static File getLastPhotoFile(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Uri photoUri = Uri.parse(prefs.getString(CAMERA_PHOTO_URI, null));

        String lastCameraPhotoPath = PreferenceManager.getDefaultSharedPreferences(context).getString(CAMERA_LAST_PHOTO, null);

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(photoUri);
        context.sendBroadcast(mediaScanIntent);
        return new File(lastCameraPhotoPath);
    }

    /**
     * Starts the camera from the given fragment.
     */
    public static void pickImage(Fragment fragment) {
        // The camera request code routes the result to handleCameraResult. The fragment must
        // forward its onActivityResult to handleActivityResult. Because createCameraIntent stores
        // type 1000, onImagePicked receives 1000 here.
        fragment.startActivityForResult(createCameraIntent(fragment.getContext()), CAMERA_REQUEST_CODE);
    }

    /**
     * Returns 0 when no type has been stored.
     */
    private static int getPickerType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(EASY_IMAGE_PICKER_TYPE, 0);
    }

    /**
     * apply() writes to disk asynchronously, but getPickerType sees the new value at once from the
     * in-memory preferences.
     */
    public static void setPickerType(Context context, int type) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(EASY_IMAGE_PICKER_TYPE, type)
                .apply();
    }
}
