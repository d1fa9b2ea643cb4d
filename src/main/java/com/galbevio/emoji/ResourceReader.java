package com.galbevio.emoji;

import android.content.Context;

import java.io.InputStream;

/**
 * Reads a raw resource whole.
 */
public final class ResourceReader {

    /**
     * Null when the resource is missing or cannot be read.
     */
    public static byte[] readRaw(Context context, int resId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            return AssetReader.readAll(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
