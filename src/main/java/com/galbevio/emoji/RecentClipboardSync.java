/*
 * Records each copied string in the recent history. It registers itself with ClipboardWatcher when
 * first created, so nothing is recorded until getInstance has been called. For each copy it looks
 * up whether the string is pinned and stores it with that flag. It then calls the single
 * ChangeListener, but only when the store succeeded.
 */
package com.galbevio.emoji;

public class RecentClipboardSync implements ClipboardWatcher.ClipboardListener {
    private static volatile RecentClipboardSync instance;

    public ChangeListener listener;

    private RecentClipboardSync() {
        ClipboardWatcher.getInstance().addListener(this);
    }

    public static RecentClipboardSync getInstance() {
        if (instance == null) {
            synchronized (RecentClipboardSync.class) {
                if (instance == null) {
                    instance = new RecentClipboardSync();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onTextCopied(String item) {
        boolean hasPin = ClipboardDao.getInstance().hasPin(item);
        boolean success = ClipboardDao.getInstance().addRecent(item, hasPin);
        if (success && listener != null) {
            listener.onChanged();
        }
    }

    public interface ChangeListener {
        void onChanged();
    }
}
