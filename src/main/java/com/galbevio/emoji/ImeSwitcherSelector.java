/*
 * Picks an input-method switcher once, at construction, and stores it in the public switcher
 * field. Voice input is preferred. The fallback keyboard controller is used only when voice is not
 * available, and null means neither is available, which isSwitcherAvailable reports. Each switcher
 * is created lazily and cached, so repeated chooseSwitcher calls return the same instance.
 */
package com.galbevio.emoji;

import android.inputmethodservice.InputMethodService;

public final class ImeSwitcherSelector {
    private final InputMethodService service;
    private VoiceInputMethodSwitcher voiceSwitcher;
    private FallbackImeController keyboardSwitcher;
    public  ImeSwitcher            switcher;

    public ImeSwitcherSelector(final InputMethodService service) {
        this.service = service;
        this.switcher = this.chooseSwitcher();
    }

    private ImeSwitcher getKeyboardSwitcher() {
        if (this.keyboardSwitcher == null)
            this.keyboardSwitcher = new FallbackImeController(this.service);
        return this.keyboardSwitcher;
    }

    private ImeSwitcher getVoiceSwitcher() {
        if (this.voiceSwitcher == null)
            this.voiceSwitcher = new VoiceInputMethodSwitcher(this.service);
        return this.voiceSwitcher;
    }

    /**
     * Calling this again checks availability afresh, but the result is only returned; the caller
     * must assign it to switcher itself.
     */
    public ImeSwitcher chooseSwitcher() {
        if (VoiceInputMethodSwitcher.isVoiceInputAvailable()) return this.getVoiceSwitcher();
        if (FallbackImeController.isAvailable(this.service)) return this.getKeyboardSwitcher();
        return null;
    }

    public boolean isSwitcherAvailable() {
        return this.switcher != null;
    }

}
