package com.galbevio.emoji;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Temporary image files of the picker, kept in the cache folder "EasyImage".
 */
public final class TempFileUtils {

    private static File imageDir(Context context) {
        File dir = new File(context.getCacheDir(), "EasyImage");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File createImageFile(Context context) throws IOException {
        return File.createTempFile("image" + System.currentTimeMillis(), ".jpg", imageDir(context));
    }

    /** Copies the content behind the Uri into a new temporary file. */
    public static File getFileFromUri(Context context, Uri uri) throws IOException {
        File file = createImageFile(context);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }
}
