package com.galbevio.emoji;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.speech.RecognizerIntent;
import android.view.inputmethod.InputConnection;

/**
 * Voice input when no voice keyboard is installed: the system speech recognizer runs in
 * {@link RecognitionActivity}, and the text it hears is typed into the editor when the keyboard
 * comes back ({@link #reset()}).
 */
final class FallbackImeController implements ImeSwitcher {

    /** Receives the recognized text. */
    interface ResultListener {
        void onResult(String text);
    }

    private final InputMethodService service;
    private String pendingResult;

    FallbackImeController(InputMethodService service) {
        this.service = service;
    }

    /** Whether some app answers speech recognition requests. */
    static boolean isAvailable(Context context) {
        return !context.getPackageManager()
                .queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
    }

    @Override
    public void switchIme() {
        new ServiceHelper(new ResultListener() {
            @Override
            public void onResult(String text) {
                pendingResult = text;
            }
        }).startVoiceRecognition(service);
    }

    /** Types the text recognized since the keyboard was left, once. */
    @Override
    public void reset() {
        InputConnection connection = service.getCurrentInputConnection();
        if (pendingResult != null && connection != null) {
            connection.commitText(pendingResult, 1);
            pendingResult = null;
        }
    }
}
