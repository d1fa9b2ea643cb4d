package com.galbevio.emoji;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens image data by URI: http(s) URLs, file:///android_asset/ assets, file:// files,
 * drawable://<id> resources, content:// URIs and plain file paths.
 */
public final class DefaultImageDownloader {
    private final Context context;

    public DefaultImageDownloader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public InputStream getStream(String uri) throws IOException {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(20000);
            int status = connection.getResponseCode();
            if (status >= 400) {
                connection.disconnect();
                throw new IOException("HTTP " + status + " for " + uri);
            }
            return connection.getInputStream();
        }
        if (uri.startsWith(ImageUriUtils.UriScheme.Assets.prefix)) {
            return context.getAssets().open(uri.substring(ImageUriUtils.UriScheme.Assets.prefix.length()));
        }
        if (uri.startsWith(ImageUriUtils.UriScheme.File.prefix)) {
            return new FileInputStream(uri.substring(ImageUriUtils.UriScheme.File.prefix.length()));
        }
        if (uri.startsWith(ImageUriUtils.UriScheme.Drawable.prefix)) {
            int id = Integer.parseInt(uri.substring(ImageUriUtils.UriScheme.Drawable.prefix.length()));
            return context.getResources().openRawResource(id);
        }
        if (uri.startsWith(ImageUriUtils.UriScheme.Content.prefix)) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
            if (in == null) {
                throw new IOException("no content for " + uri);
            }
            return in;
        }
        return new FileInputStream(uri);
    }
}
