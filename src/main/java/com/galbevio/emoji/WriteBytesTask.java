/*
 * Runnable that writes a fixed byte array to a path when run; GameStorage.save posts it to the
 * storage thread, so the write happens off the caller's thread.
 */
package com.galbevio.emoji;

final class WriteBytesTask implements Runnable {
    final GameStorage storage;
    final String path;
    final byte[] bytes;

    WriteBytesTask(GameStorage storage, String path, byte[] bytes) {
        this.storage = storage;
        this.path = path;
        this.bytes = bytes;
    }

    @Override
    public final void run() {
        FileUtils.writeBytesToFile(this.path, this.bytes);
    }
}
