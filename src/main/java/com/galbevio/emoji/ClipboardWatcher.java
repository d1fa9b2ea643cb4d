/*
 * Process-wide singleton holding the ClipboardListener objects to notify of copied text;
 * PrimaryClipListener reads the package-private listeners list directly and calls each one in
 * registration order.
 */
package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.List;

public class ClipboardWatcher {
    private static volatile ClipboardWatcher instance;

    /**
     * A plain ArrayList: adding the same listener twice gets it called twice, and remove drops
     * only the first occurrence.
     */
    List<ClipboardListener> listeners = new ArrayList<>();
    private ClipboardWatcher() {
    }

    public static ClipboardWatcher getInstance() {
        if (instance == null) {
            synchronized (ClipboardWatcher.class) {
                if (instance == null) {
                    instance = new ClipboardWatcher();
                }
            }
        }
        return instance;
    }

    public final void addListener(ClipboardListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(ClipboardListener listener) {
        listeners.remove(listener);
    }

    public interface ClipboardListener {
        void onTextCopied(String text);
    }
}
