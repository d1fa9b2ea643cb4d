package com.galbevio.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;


/**
 * The theme editor: one page per kind of element (backgrounds, button shapes and styles, fonts,
 * font colours, click sounds, tap effects), a preview of the chosen elements, and Save, which
 * writes the custom theme, adds it to the theme lists, applies it and shows SuccessActivity.
 */
public class CustomizeActivity extends BaseActivity2 implements EmojiFragmentListener {
    private static final String EXTRA_PAGE = "page";
    private static final String[] PAGE_TYPES = {"background", "button_shape", "button_style", "font",
            "font_color", "click_sound", "effect"};
    private static final int[] PAGE_TITLES = {R.string.themes07_page_background, R.string.themes07_page_shape,
            R.string.themes07_page_style, R.string.themes07_page_font, R.string.themes07_page_color,
            R.string.themes07_page_sound, R.string.themes07_page_effect};

    CustomThemeConfig config;
    private ImageView preview;

    public static Class<? extends Activity> getActivityClass() {
        return CustomizeActivity.class;
    }

    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, getActivityClass());
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the editor on its first page, the backgrounds. */
    public static void launchFirstPage(Context context, Bundle extras) {
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putInt(EXTRA_PAGE, 0);
        start(context, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themes07_customize);
        // The default background ships in the assets; it is put where the editor reads it.
        CustomThemeManager.getInstance().ensureBackgroundImage();
        config = CustomThemeManager.getInstance().getDefaultTheme();
        preview = findViewById(R.id.themes07_customize_preview);
        LinearLayout tabs = findViewById(R.id.themes07_customize_tabs);
        for (int i = 0; i < PAGE_TYPES.length; i++) {
            final int page = i;
            TextView tab = new TextView(this);
            tab.setText(PAGE_TITLES[i]);
            tab.setPadding(24, 0, 24, 0);
            tab.setGravity(android.view.Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        findViewById(R.id.themes07_customize_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        showPage(getIntent().getIntExtra(EXTRA_PAGE, 0));
        onPreviewChanged();
    }

    void showPage(int page) {
        EmojiCategoryFragment fragment;
        if (page == 0) {
            fragment = new ThemeBackgroundProvider();
        } else {
            fragment = new BaseSectionProvider();
            Bundle args = new Bundle();
            args.putString(BaseSectionProvider.ELEMENT_TYPE, PAGE_TYPES[page]);
            fragment.setArguments(args);
        }
        fragment.selectionManager = config;
        fragment.currentId = chosenName(PAGE_TYPES[page]);
        getSupportFragmentManager().beginTransaction().replace(R.id.themes07_customize_page, fragment).commitNow();
    }

    private String chosenName(String type) {
        ThemeResource[] chosen = {config.background, config.keyStyle, config.defaultKeyStyle, config.fontFile,
                config.textColor, config.soundSet, config.layout};
        for (ThemeResource element : chosen) {
            if (element != null && type.equals(element.getType2())) {
                return element.name;
            }
        }
        return null;
    }

    /** A copy of the chosen elements, so each preview and save builds its own config. */
    private CustomThemeConfig copyConfig() {
        CustomThemeConfig copy = new CustomThemeConfig();
        copy.background = config.background;
        copy.keyStyle = config.keyStyle;
        copy.defaultKeyStyle = config.defaultKeyStyle;
        copy.fontFile = config.fontFile;
        copy.soundSet = config.soundSet;
        copy.textColor = config.textColor;
        copy.layout = config.layout;
        copy.type = config.type;
        copy.customPath = config.customPath;
        return copy;
    }

    @Override
    public void onPreviewChanged() {
        if (config.keyStyle == null || config.defaultKeyStyle == null || config.fontFile == null
                || config.soundSet == null || config.textColor == null) {
            return;
        }
        Bitmap background = null;
        try {
            background = BitmapLoader.loadBitmap(config.getImagePath(), 360, 240);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (background == null) {
            background = Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888);
        }
        preview.setImageBitmap(ThemeRenderer.renderThemePreview(copyConfig(),
                ThemePaths.getTempDir() + "preview", background));
    }

    void save() {
        String alias = CustomThemeManager.createCustomTheme(copyConfig());
        if (alias == null) {
            Toast.makeText(this, R.string.themes07_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        CustomThemeManager.getInstance().addTheme(alias);
        ThemeRepository.applyTheme(alias, null);
        startActivity(new Intent(this, SuccessActivity.class));
        finish();
    }
}
