package com.galbevio.emoji;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads ThemeInfo2 items (themes, sticker groups, fonts): getAuthor() is the URL, getPath() the
 * temporary file, getVersion() the final file; a ".zip" is unpacked into getDescription() when that
 * is set. Listeners of the item and global listeners hear every step on the main thread.
 */
public final class DownloadManager3 {

    public interface DownloadListener {
        void onDownloadStart(ThemeInfo2 item);

        void onDownloadProgress(ThemeInfo2 item, float progress);

        void onDownloadEnd(ThemeInfo2 item);

        void onDownloadConnecting(ThemeInfo2 item);

        void onDownloadSuccess(ThemeInfo2 item);

        void onDownloadFailed(ThemeInfo2 item);
    }

    private static DownloadManager3 instance;

    private final Map<ThemeInfo2, List<DownloadListener>> listeners = new HashMap<>();
    private final List<DownloadListener> globalListeners = new ArrayList<>();
    /** Percent done of each running download. */
    private final Map<ThemeInfo2, Float> progress = new HashMap<>();

    public static synchronized DownloadManager3 getInstance() {
        if (instance == null) {
            instance = new DownloadManager3();
        }
        return instance;
    }

    public synchronized void addListener(ThemeInfo2 item, DownloadListener listener) {
        List<DownloadListener> list = listeners.get(item);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(item, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(ThemeInfo2 item, DownloadListener listener) {
        List<DownloadListener> list = listeners.get(item);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                listeners.remove(item);
            }
        }
    }

    /** Removes the listener from every item it listens to. */
    public synchronized void removeListener(DownloadListener listener) {
        for (ThemeInfo2 item : new ArrayList<>(listeners.keySet())) {
            removeListener(item, listener);
        }
    }

    public synchronized void addGlobalListener(DownloadListener listener) {
        if (!globalListeners.contains(listener)) {
            globalListeners.add(listener);
        }
    }

    public synchronized void removeGlobalListener(DownloadListener listener) {
        globalListeners.remove(listener);
    }

    public synchronized boolean isDownloading(ThemeInfo2 item) {
        return progress.containsKey(item);
    }

    /** Whole percent done of a running download, 0 when it is not running. */
    public synchronized int getProgress(ThemeInfo2 item) {
        Float value = progress.get(item);
        return value == null ? 0 : (int) (float) value;
    }

    /** Starts the download unless one for the item is running already. */
    public void startDownload(final ThemeInfo2 item) {
        synchronized (this) {
            if (progress.containsKey(item)) {
                return;
            }
            progress.put(item, 0f);
        }
        notify(item, Step.START, 0);
        notify(item, Step.CONNECTING, 0);
        final File tempFile = new File(item.getPath());
        FileDownloader downloader = new FileDownloader(item.getAuthor());
        downloader.setOutputFile(tempFile);
        downloader.setProgressCallback(new FileDownloader.ProgressCallback() {
            @Override
            public void onDataReceived(FileDownloader d, byte[] data, long loaded, long total) {
                if (total > 0) {
                    float percent = loaded * 100f / total;
                    synchronized (DownloadManager3.this) {
                        progress.put(item, percent);
                    }
                    DownloadManager3.this.notify(item, Step.PROGRESS, percent);
                }
            }
        });
        downloader.setCompletionListener(new FileDownloader.CompletionListener() {
            @Override
            public void onCompleted(FileDownloader d) {
                finish(item, install(item, tempFile));
            }

            @Override
            public void onFailed(StatusMessage error) {
                finish(item, false);
            }
        });
        downloader.start();
    }

    /** Moves the finished temporary file into place and unpacks an archive. */
    private static boolean install(ThemeInfo2 item, File tempFile) {
        File target = new File(item.getVersion());
        target.delete();
        if (!tempFile.renameTo(target)) {
            tempFile.delete();
            return false;
        }
        String directory = item.getDescription();
        if (target.getName().endsWith(".zip") && !TextUtils.isEmpty(directory)) {
            try {
                FileUtils.unzip(target.getPath(), directory);
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    private void finish(ThemeInfo2 item, boolean success) {
        synchronized (this) {
            progress.remove(item);
        }
        notify(item, success ? Step.SUCCESS : Step.FAILED, 0);
        notify(item, Step.END, 0);
    }

    private enum Step {
        START, CONNECTING, PROGRESS, SUCCESS, FAILED, END
    }

    private void notify(ThemeInfo2 item, Step step, float percent) {
        List<DownloadListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(globalListeners);
            List<DownloadListener> own = listeners.get(item);
            if (own != null) {
                targets.addAll(own);
            }
        }
        for (DownloadListener listener : targets) {
            switch (step) {
                case START:
                    listener.onDownloadStart(item);
                    break;
                case CONNECTING:
                    listener.onDownloadConnecting(item);
                    break;
                case PROGRESS:
                    listener.onDownloadProgress(item, percent);
                    break;
                case SUCCESS:
                    listener.onDownloadSuccess(item);
                    break;
                case FAILED:
                    listener.onDownloadFailed(item);
                    break;
                case END:
                    listener.onDownloadEnd(item);
                    break;
            }
        }
    }
}
