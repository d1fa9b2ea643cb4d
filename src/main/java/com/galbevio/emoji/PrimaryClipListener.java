/*
 * Connects Android's primary-clip change callback to ClipboardWatcher: each change is logged as an
 * event, and non-empty clipboard text is passed as a String to every registered listener in order.
 */
package com.galbevio.emoji;

import android.content.ClipboardManager;
import android.text.TextUtils;

public final class PrimaryClipListener implements ClipboardManager.OnPrimaryClipChangedListener {
    final ClipboardWatcher watcher;
    final ClipboardManager clipboardManager;

    public PrimaryClipListener(ClipboardWatcher watcher, ClipboardManager clipboadManager) {
        this.watcher = watcher;
        this.clipboardManager = clipboadManager;
    }

    @Override
    public final void onPrimaryClipChanged() {
        EventLogger2.logEvent("clipboard_clip_changed");
        final CharSequence text = clipboardManager.getText();
        // A null or zero-length result notifies nobody.
        if (!TextUtils.isEmpty(text)) {
            final String s = text.toString();
            if (watcher.listeners.size() > 0) {
                for (ClipboardWatcher.ClipboardListener listener : watcher.listeners) {
                    listener.onTextCopied(s);
                }
            }
        }
    }
}
