/*
 * Finishes a game download. On a 304 response it reports the existing game. Otherwise it unzips
 * the cached archive into a temporary directory, moves that directory to the target path and
 * deletes the archive. Each handled path ends in one dispatcher.dispatch call, with the game on
 * success or an H5GameException on failure.
 */
package com.galbevio.emoji;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipException;

public final class DownloadCompletionCallback implements BiCallback {
    final GameDownloader downloader;
    final DebugLogger logger;
    final CallbackDispatcher dispatcher;
    final String targetPath;

    public DownloadCompletionCallback(GameDownloader downloader, DebugLogger logger, CallbackDispatcher dispatcher, String targetPath) {
        this.downloader = downloader;
        this.logger = logger;
        this.dispatcher = dispatcher;
        this.targetPath = targetPath;
    }

    @Override
    public final void accept(Object result, Object error) {
        CachedDownloader downloader = (CachedDownloader) result;
        H5GameException exception = (H5GameException) error;
        // Success needs both a null error and a non-null result; in every other case the error,
        // which may itself be null, is logged and passed on.
        if (error == null && downloader != null) {
            // The response code itself is passed as the tracked event's value.
            this.downloader.reportDownloadProgress((double) downloader.responseCode);
            // 304: the local copy is already current
            if (downloader.responseCode == 304) {
                this.logger.log("game was updated");
                this.dispatcher.dispatch(this.downloader.game, null);
            } else {
                this.logger.log("downloaded to", downloader.cachePath);
                File cacheFile = new File(downloader.cachePath);
                // A missing archive is reported as item_unavailable, and nothing is extracted.
                if (!cacheFile.exists()) {
                    this.dispatcher.dispatch(null, new H5GameException("item_unavailable", null));
                    return;
                }

                String extraPath = this.targetPath + ".tmp";
                File tmpFile = new File(extraPath);
                // Leftovers from an earlier extraction are removed so they do not mix with the new
                // files.
                if (tmpFile.exists()) {
                    FileUtils.deleteRecursively(tmpFile);
                }

                try {
                    ArrayList<File> files = FileUtils.unzip(downloader.cachePath, extraPath);
                    this.logger.log("extra", files.size(), "files");
                    File targetFile = new File(this.targetPath);
                    // File.renameTo can fail when the destination already exists, so the old game
                    // directory is removed first.
                    if (targetFile.exists()) {
                        FileUtils.deleteRecursively(targetFile);
                    }

                    if (!tmpFile.renameTo(targetFile)) {
                        throw new IOException("rename failed: " + extraPath);
                    }
                    cacheFile.delete();
                    this.dispatcher.dispatch(this.downloader.game, null);
                } catch (ArrayIndexOutOfBoundsException | IOException e) {
                    // A ZipException or an out-of-range index means the archive could not be read,
                    // so it is deleted; other IOExceptions, such as the failed rename above, keep
                    // it.
                    if (e instanceof ZipException || e instanceof ArrayIndexOutOfBoundsException) {
                        cacheFile.delete();
                    }

                    // The partial extraction is removed on every failure before io_error is
                    // dispatched.
                    FileUtils.deleteRecursively(tmpFile);
                    this.logger.log("error in extra zip", e.getMessage());
                    this.dispatcher.dispatch(null, new H5GameException("io_error", e.getMessage()));
                }
            }
        } else {
            this.logger.log("download failed", exception);
            this.dispatcher.dispatch(null, exception);
        }


    }
}
