package com.galbevio.emoji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The app's settings entry (also the "&lt;package&gt;.LAUNCH_SETTINGS" action): opens the home screen
 * (the launcher activity) as a "kbd_jump" 1, whose extras home_main_show_themes_tab / _stickers_tab / _font_tab pick the tab.
 */
public class KeyboardSettingsActivity extends AppCompatActivity {

    /** Starts this entry from any context (the keyboard, the app context) with the given extras. */
    public static void start(Bundle extras) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, KeyboardSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("kbd_jump", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
