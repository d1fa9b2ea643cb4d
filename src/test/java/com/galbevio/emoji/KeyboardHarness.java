package com.galbevio.emoji;

import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.tormerio.inputmethod.keyboard.MainKeyboardView;

import org.robolectric.util.ReflectionHelpers;

/** The host's side of an input method under Robolectric: the editor's connection and the key geometry. */
final class KeyboardHarness {

    private KeyboardHarness() {
    }

    /** Hands the editor's connection to the service the way the system does when an editor gets focus. */
    static void attach(InputMethodService ime, EditorInfo info, InputConnection connection) {
        ReflectionHelpers.setField(InputMethodService.class, ime, "mStartedInputConnection", connection);
        ReflectionHelpers.setField(InputMethodService.class, ime, "mInputEditorInfo", info);
        ime.onStartInput(info, false);
        ime.onStartInputView(info, false);
    }

    /** The deepest view whose class is a keyboard view. */
    static View keyboardView(View root) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = keyboardView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return root.getClass().getSimpleName().endsWith("KeyboardView") ? root : null;
    }

    /** The centre of the key that types c, in the keyboard view's coordinates; null when it has none. */
    static int[] keyCentre(View keyboardView, char c) {
        Keyboard keyboard = ((MainKeyboardView) keyboardView).getKeyboard();
        if (keyboard == null) {
            return null;
        }
        for (Key key : keyboard.keys) {
            if (key.code == c) {
                return new int[]{keyboardView.getPaddingLeft() + key.positionX + key.width / 2,
                        keyboardView.getPaddingTop() + key.positionY + key.height / 2};
            }
        }
        return null;
    }
}
