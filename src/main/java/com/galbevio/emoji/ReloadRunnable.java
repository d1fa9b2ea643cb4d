/*
 * Runnable that, when run, calls refreshIndex(false) on StickerSuggestionManager;
 * StickerApkManager queues it after creating a new group folder.
 */
package com.galbevio.emoji;

public final class ReloadRunnable implements Runnable {
    final StickerApkManager apkManager;

    public ReloadRunnable(StickerApkManager stickerApkManager) {
        this.apkManager = stickerApkManager;
    }

    @Override
    public final void run() {
        StickerSuggestionManager.getInstance().refreshIndex(false);
    }
}
