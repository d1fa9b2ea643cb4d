/*
 * Switches the current input method to an enabled voice IME, meaning one with a subtype whose mode
 * is "voice" and whose package name starts with "com.google.android". Both the availability check
 * and the switch search the enabled methods afresh through InputMethodUtils. Availability also
 * requires API 14 or later and at least one subtype. reset does nothing.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.IBinder;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import java.util.List;

final class VoiceInputMethodSwitcher implements ImeSwitcher {

    private final InputMethodService service;

    public VoiceInputMethodSwitcher(InputMethodService service) {
        this.service = service;
    }

    public static boolean isVoiceInputAvailable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return false; // API not available
        InputMethodInfo imi = findVoiceInputMethod();
        if (imi == null)
            return false; // IME not available
        return imi.getSubtypeCount() > 0;
    }

    private static InputMethodInfo findVoiceInputMethod() {
        List<InputMethodInfo> enabled = InputMethodUtils.getEnabledInputMethods();
        // The first matching method in the enabled list wins, checked subtype by subtype.
        for (InputMethodInfo imi : enabled)
            for (int i = 0; i < imi.getSubtypeCount(); ++i) {
                InputMethodSubtype subtype = imi.getSubtypeAt(i);
                if ("voice".equals(subtype.getMode()))
                    if (imi.getComponent().getPackageName().startsWith("com.google.android"))
                        return imi;
            }
        return null;
    }

    @Override public void switchIme() {
        InputMethodManager mgr = (InputMethodManager) service.getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodInfo voiceInputMethod = findVoiceInputMethod();
        if (voiceInputMethod == null)
            return;
        // The token of this IME's window identifies the caller to the input method manager for the
        // switch.
        IBinder token = service.getWindow().getWindow().getAttributes().token;
        String id = voiceInputMethod.getId();
        List<InputMethodSubtype> subtypes = mgr.getShortcutInputMethodsAndSubtypes().get(voiceInputMethod);
        // The first shortcut subtype for the voice method is used if there is one; otherwise null
        // is passed.
        InputMethodSubtype subtype = subtypes == null || subtypes.size() <= 0 ? null : subtypes.get(0);
        mgr.setInputMethodAndSubtype(token, id, subtype);
    }

    @Override public void reset() {
    }
}
