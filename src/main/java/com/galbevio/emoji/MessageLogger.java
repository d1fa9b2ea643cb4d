package com.galbevio.emoji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The activation prompt: leads the user to enable this keyboard and to choose it as the input
 * method, and returns RESULT_OK once it is the default. Extras: "from" (the asking screen) and
 * "disable_activation_prompt" (skip the prompt page and go straight to the system step).
 * Also the log of the guide messages shown to the user.
 */
public class MessageLogger extends AppCompatActivity {
    private static final String TAG = "MessageLogger";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home02_activation);
        ((TextView) findViewById(R.id.home02_activation_text)).setText(
                getString(R.string.home02_activation_text, getString(R.string.c0)));
        findViewById(R.id.home02_activation_button).setOnClickListener(this::onActivateClicked);
        log("activation prompt from " + getIntent().getIntExtra("from", 0));
        if (getIntent().getBooleanExtra("disable_activation_prompt", false)) {
            startActivationStep();
        }
    }

    private void onActivateClicked(View view) {
        startActivationStep();
    }

    /** Not enabled: the system's input method settings; enabled: the input method picker. */
    private void startActivationStep() {
        if (!InputMethodUtils.isOwnInputMethodEnabled()) {
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            try {
                startActivity(intent);
                ToastManager.showDefaultMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!InputMethodUtils.isOwnInputMethodDefault()) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showInputMethodPicker();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkActivated();
    }

    private void checkActivated() {
        if (InputMethodUtils.isOwnInputMethodDefault()) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
