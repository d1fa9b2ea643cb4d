package com.galbevio.emoji;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the keyboard theme with a text field to try it. A theme named in the extra theme_name is
 * applied first. The result is RESULT_OK when the shown theme is the keyboard's theme.
 */
public class ThemePreviewActivity extends BaseActivity2 {
    public static final String EXTRA_THEME_NAME = "theme_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themes07_theme_preview);
        String themeName = getIntent().getStringExtra(EXTRA_THEME_NAME);
        boolean applied = themeName == null || ThemeRepository.applyTheme(themeName, null);
        setResult(applied ? RESULT_OK : RESULT_CANCELED, new Intent());
        ImageView image = findViewById(R.id.themes07_theme_preview_image);
        image.setImageDrawable(ThemeManager2.getPreviewDrawable(ThemeManager2.getCurrentTheme()));
        findViewById(R.id.themes07_theme_preview_input).requestFocus();
    }
}
