package com.galbevio.emoji;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Reads a JSON asset into a map.
 */
public final class AssetReader {

    /**
     * Null when the asset is missing or is not a JSON object.
     */
    public static Map<String, ?> readAsset(AssetManager assets, String name) {
        InputStream in = null;
        try {
            in = assets.open(name);
            return JsonUtils.toMap(new String(readAll(in), "UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
