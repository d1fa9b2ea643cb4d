package com.galbevio.emoji;

import android.content.Context;
import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;

public final class AssetJsonLoader {

    /** Opens an asset as UTF-8 JSON; null when the asset can't be opened. */
    public static JsonReader open(Context context, String path) {
        try {
            return new JsonReader(new InputStreamReader(context.getAssets().open(path), "UTF-8"));
        } catch (IOException e) {
            return null;
        }
    }
}
