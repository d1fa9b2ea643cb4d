/*
 * Callbacks that a download task uses to report success, or failure along with the file involved.
 */
package com.galbevio.emoji;

import java.io.File;

public interface DownloadListener {
    void onSuccess();

    void onError(File file);
}
