package com.galbevio.emoji;

import android.content.SharedPreferences;
import android.content.res.Resources;

/**
 * The keyboard's settings as last read from the preferences (sound_on, auto_correction_enabled,
 * show_suggestions, popup_on) and the key preview values.
 */
public final class InputAttributes {
    public final boolean soundOn;
    public final boolean autoCorrectionEnabled;
    public final boolean suggestionsEnabled;
    public final boolean hideKeyboardContainer;
    public final int keyboardOptions;
    public final boolean keyPreviewPopupOn;
    public final int keyPreviewPopupDismissDelay;
    public final boolean keyPreviewAnimated;
    public final float keyPreviewShowUpStartXScale;
    public final float keyPreviewShowUpStartYScale;
    public final int keyPreviewShowUpDuration;
    public final float keyPreviewDismissEndXScale;
    public final float keyPreviewDismissEndYScale;
    public final int keyPreviewDismissDuration;

    public InputAttributes(SharedPreferences prefs, Resources res) {
        soundOn = prefs.getBoolean("sound_on", true);
        autoCorrectionEnabled = prefs.getBoolean("auto_correction_enabled",
                res.getBoolean(R.bool.config_default_auto_correction_enabled));
        suggestionsEnabled = prefs.getBoolean("show_suggestions",
                res.getBoolean(R.bool.config_default_word_prediction_enabled));
        hideKeyboardContainer = false;
        keyboardOptions = 0;
        keyPreviewPopupOn = prefs.getBoolean("popup_on", true);
        keyPreviewPopupDismissDelay = res.getInteger(R.integer.config_key_preview_linger_timeout);
        keyPreviewAnimated = true;
        keyPreviewShowUpStartXScale = res.getFraction(R.fraction.config_key_preview_show_up_start_scale, 1, 1);
        keyPreviewShowUpStartYScale = keyPreviewShowUpStartXScale;
        keyPreviewShowUpDuration = res.getInteger(R.integer.config_key_preview_show_up_duration);
        keyPreviewDismissEndXScale = res.getFraction(R.fraction.config_key_preview_dismiss_end_scale, 1, 1);
        keyPreviewDismissEndYScale = keyPreviewDismissEndXScale;
        keyPreviewDismissDuration = res.getInteger(R.integer.config_key_preview_dismiss_duration);
    }

    public boolean isSuggestionEnabled() {
        return suggestionsEnabled;
    }
}
