/*
 * Declares the contract for one editing screen: lifecycle calls (show, hide, isActive, restoring
 * from a Bundle) and the layout containers it exposes, plus nested interfaces for reporting back
 * to the hosting screen (done, cancel, undo, redo, reset, errors, messages, visibility), for a
 * string-keyed value store and for building a host from an action name and saved state.
 */
package com.galbevio.emoji;

import android.os.Bundle;
import android.view.ViewGroup;

import com.tormerio.recentpic.ZoomGPUImageView;

public interface EditorHost {
    void show();

    boolean isActive();

    void restoreState(Bundle savedInstanceState);

    void hide();

    public ViewGroup getRootLayout();
    public ViewGroup getContentLayout();
    public ViewGroup getBottomLayout();
    public ViewGroup getToolbarLayout();

    public static interface EditorCallback {
        void onDone();
        void onCancel();

        ImageEditor getEditor();
        ZoomGPUImageView getImageView();

        void onUndo();
        void onReset();
        void onRedo();
        void onError(String message);
        void showMessage(String message);

        void onEditorOpened(EditorHost editor, int previousTimeStamp);

        void onHidden();

        void onShown();
    }

    public static interface KeyValueStore {
        void put(String key, Object value);

        Object get(String key);
    }

    public static interface EditorFactory {
        EditorHost create(String selectedAction, Bundle savedState);
    }
}
