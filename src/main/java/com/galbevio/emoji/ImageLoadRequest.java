package com.galbevio.emoji;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one ad image into the ad image cache (or the given file), unless it is there already.
 * The listener hears the outcome on the loading thread.
 */
public final class ImageLoadRequest {
    public LoadListener listener;
    public String cacheKey;
    private final String url;
    public final File target;

    public ImageLoadRequest(Context context, String url, File target) {
        this.url = url;
        this.target = target != null ? target
                : new File(new File(context.getCacheDir(), "acb_ad_images"), String.valueOf(TextUtil.digest(url)));
    }

    final void run() {
        AdError2 error = null;
        if (!target.exists()) {
            HttpURLConnection connection = null;
            try {
                target.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (connection.getResponseCode() / 100 != 2) {
                    error = AdErrors.createError(21, "HTTP " + connection.getResponseCode() + " for " + url);
                } else {
                    InputStream in = connection.getInputStream();
                    File partial = new File(target.getPath() + ".part");
                    FileOutputStream out = new FileOutputStream(partial);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (!partial.renameTo(target)) {
                        error = AdErrors.createError(21, "cannot store " + url);
                    }
                }
            } catch (Exception e) {
                error = AdErrors.createError(21, e.toString());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        LoadListener current = listener;
        if (current != null) {
            if (error == null) {
                current.onSuccess();
            } else {
                current.onFailure(error);
            }
        }
    }

    public interface LoadListener {
        void onSuccess();

        void onFailure(AdError2 error);
    }
}
