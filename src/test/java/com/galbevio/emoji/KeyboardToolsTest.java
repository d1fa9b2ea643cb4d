package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The keyboard's tool pages as its function bar and settings panel open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KeyboardToolsTest {
    private KeyboardService ime;
    private View input;
    private KeyboardPanelHost host;

    @Before
    public void start() {
        Start.hostMainLoop();
        AppContext.context = RuntimeEnvironment.getApplication();
        RemoteConfig.load(AppContext.context, "config-r.ya");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editor = new EditText(activity);
        activity.setContentView(editor);
        editor.requestFocus();
        ime = Robolectric.buildService(KeyboardService.class).create().get();
        input = ime.onCreateInputView();
        ime.setInputView(input);
        EditorInfo info = new EditorInfo();
        info.packageName = activity.getPackageName();
        KeyboardHarness.attach(ime, info, editor.onCreateInputConnection(info));
    }

    @After
    public void stop() {
        ime.onDestroy();
    }

    /** Opens the settings panel with the function bar's settings button, then taps the item. */
    private void openSetting(SettingItem item) {
        // A new theme rebuilds the keyboard's input view: its panel host.
        host = KeyboardService.getKeyboardView().keyboardPanels;
        input = host;
        host.findViewById(R.id.mj).performClick();
        assertTrue(host.getCurrentPanel() instanceof SettingPanelPage);
        Start.layout(input, 1080, 0);
        RecyclerView grid = (RecyclerView) host.getCurrentPanel().getContentView();
        grid.findViewHolderForAdapterPosition(item.ordinal()).itemView.performClick();
        Start.layout(input, 1080, 0);
    }

    @Test
    public void settingsPanelTogglesSoundAndAutoCorrectionAndOpensItsPages() {
        boolean sound = KeyboardPreferences.isSoundOn();
        openSetting(SettingItem.SOUNDS);
        assertEquals(!sound, KeyboardPreferences.isSoundOn());
        assertEquals(SettingItem.values().length, ((RecyclerView) host.getCurrentPanel().getContentView()).getAdapter().getItemCount());
        boolean autoCorrection = KeyboardPreferences.isAutoCorrectionEnabled();
        RecyclerView grid = (RecyclerView) host.getCurrentPanel().getContentView();
        grid.findViewHolderForAdapterPosition(SettingItem.AUTO_CORRECTION.ordinal()).itemView.performClick();
        assertEquals(!autoCorrection, KeyboardPreferences.isAutoCorrectionEnabled());

        grid.findViewHolderForAdapterPosition(SettingItem.SELECTOR.ordinal()).itemView.performClick();
        assertTrue(host.getCurrentPanel() instanceof SelectorPanel);
        host.goBack();
        grid.findViewHolderForAdapterPosition(SettingItem.CLIPBOARD.ordinal()).itemView.performClick();
        assertTrue(host.getCurrentPanel() instanceof PlusBarPanel);
    }

    @Test
    public void pickingAFontInTheFontPageConvertsTheKeyboardsTextAndPersists() {
        openSetting(SettingItem.FONTS);
        ViewGroup fontList = (ViewGroup) host.getCurrentPanel().getContentView();
        Start.layout(fontList, 1080, 1920);
        EmojiFontManager fonts = EmojiFontManager.getInstance();
        assertEquals((fonts.fonts.size() + 1) / 2, fontList.getChildCount());

        fontList.getChildAt(0).findViewById(R.id.a1l).performClick();

        assertEquals(1, fonts.selectedFontIndex);
        assertEquals(1, EmojiFontManager.getSelectedFont());
        assertEquals("\u24d0\u24d1\u24d2", fonts.convert("abc"));
    }

    /** The picker row of the theme with this name, -1 when it has none. */
    private static int row(RecyclerView list, String name, boolean custom) {
        java.util.List<ThemeItem> rows = ((ThemeAdapter) list.getAdapter()).themes;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).theme != null && rows.get(i).isCustom == custom && rows.get(i).theme.themeName.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void themePickerAppliesATappedThemeAndDeletesCustomThemesInEditMode() {
        CustomThemeManager manager = CustomThemeManager.getInstance();
        assertTrue(manager.ensureBackgroundImage());
        String kept = CustomThemeManager.createCustomTheme(manager.getDefaultTheme());
        manager.addTheme(kept);
        String deleted = CustomThemeManager.createCustomTheme(manager.getDefaultTheme());
        manager.addTheme(deleted);

        openSetting(SettingItem.THEMES);
        RecyclerView list = (RecyclerView) ((ViewGroup) host.getCurrentPanel().getContentView()).getChildAt(0);
        Start.layout(list, 1080, 1920);
        int count = list.getAdapter().getItemCount();
        list.findViewHolderForAdapterPosition(row(list, kept, true)).itemView.findViewById(R.id.theme_thumb_frame).performClick();
        assertEquals(kept, ThemeManager2.getCurrentThemeName());

        openSetting(SettingItem.THEMES);
        list = (RecyclerView) ((ViewGroup) host.getCurrentPanel().getContentView()).getChildAt(0);
        Start.layout(list, 1080, 1920);
        // The title row's action switches the custom themes to edit mode.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Start.layout(list, 1080, 1920);
        list.findViewHolderForAdapterPosition(row(list, deleted, true)).itemView.findViewById(R.id.theme_delete).performClick();

        assertEquals(-1, row(list, deleted, true));
        assertTrue(list.getAdapter().getItemCount() < count);
        assertEquals(kept, ThemeManager2.getCurrentThemeName());
    }
}
