package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;


/** The keyboard's tool pages as its function bar and settings panel open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KeyboardToolsTest {
    private KeyboardService ime;
    private View input;
    private KeyboardPanelHost host;
    private EditText editor;

    @Before
    public void start() {
        Start.hostMainLoop();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        editor = new EditText(activity);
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
        tap(item);
    }

    /** Taps the item in the settings panel that shows. */
    private void tap(SettingItem item) {
        Start.layout(input, 1080, 0);
        RecyclerView grid = (RecyclerView) host.getCurrentPanel().getContentView();
        // The grid has the keyboard's height: it scrolls to the item.
        grid.scrollToPosition(item.ordinal());
        Start.layout(input, 1080, 0);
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
        tap(SettingItem.AUTO_CORRECTION);
        assertEquals(!autoCorrection, KeyboardPreferences.isAutoCorrectionEnabled());

        tap(SettingItem.SELECTOR);
        assertTrue(host.getCurrentPanel() instanceof SelectorPanel);
        host.goBack();
        tap(SettingItem.CLIPBOARD);
        assertTrue(host.getCurrentPanel() instanceof PlusBarPanel);
        host.goBack();
        org.robolectric.shadows.ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        tap(SettingItem.CREATE_THEME);
        assertEquals("keyboard_function", app.getNextStartedActivity().getStringExtra("customize_entry"));
        tap(SettingItem.LANGUAGE);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(AppContext.get().getPackageName() + ".LAUNCH_LANGUAGE_SETTINGS", app.getNextStartedActivity().getAction());
    }

    @Test
    public void settingsPanelCellsTakeTheirShareOfTheKeyboardsWidth() {
        host = KeyboardService.getKeyboardView().keyboardPanels;
        host.findViewById(R.id.mj).performClick();
        Start.layout(host, 1080, 0);
        RecyclerView grid = (RecyclerView) host.getCurrentPanel().getContentView();
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals((grid.getWidth() - 2 * grid.getPaddingLeft()) / com.tormerio.inputmethod.uimodules.settings.HSSettingPanelView.columnCount, cell.getWidth());
        assertEquals(cell.getWidth(), cell.getHeight());
    }

    @Test
    public void clipboardShowsCopiedTextsATapCommitsOneAndPinsAndDeletes() {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, "first copy"));
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, "second copy"));
        openSetting(SettingItem.CLIPBOARD);
        View panel = host.getCurrentPanel().getContentView();
        RecyclerView recent = (RecyclerView) panel.findViewById(R.id.a0p);
        assertEquals(2, recent.getChildCount());
        recent.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("second copy", editor.getText().toString());

        recent.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.a21).performClick();
        panel.findViewById(R.id.a6y).performClick();
        Start.layout(input, 1080, 0);
        RecyclerView pins = (RecyclerView) panel.findViewById(R.id.z7);
        View pin = pins.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("first copy", ((android.widget.TextView) pin.findViewById(R.id.z8)).getText().toString());
        pin.findViewById(R.id.r7).performClick();
        assertEquals(0, pins.getAdapter().getItemCount());
        recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.r7).performClick();
        assertEquals(1, recent.getAdapter().getItemCount());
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
        // Text in the font reads back as the plain letters (e.g. for the suggestions).
        assertEquals("abc", fonts.convert((CharSequence) "\u24d0\u24d1\u24d2").toString());
        // A typed letter is committed in the font.
        ime.sendKeyEvent('a', 0, 0, false);
        assertEquals("\u24d0", editor.getText().toString());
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
        // The built-in themes follow the custom ones, which are listed once.
        assertTrue(row(list, ThemeManager2.getDefaultTheme().themeName, false) >= 0);
        assertEquals(-1, row(list, kept, false));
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

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Shown again at the screen's width, the keys take what the one-hand menu on that side leaves. */
    private void assertKeysBesideTheMenu(boolean menuLeft) {
        ime.onStartInputView(ime.getCurrentInputEditorInfo(), true);
        int width = DeviceChecker.getScreenWidth(AppContext.get().getResources());
        Start.layout(host, width, 0);
        View menu = (View) host.findViewById(R.id.ff).getParent();
        assertEquals(DeviceChecker.getOneHandPanelWidth(), menu.getWidth());
        Rect keys = new Rect();
        host.offsetDescendantRectToMyCoords(host.getMainContainer(), keys);
        assertEquals(menuLeft ? menu.getWidth() : 0, keys.left);
        assertEquals(width - menu.getWidth(), KeyboardHarness.keyboardView(host).getWidth());
    }

    @Test
    public void oneHandModeEntersFlipsSidesResizesWithTheWidthRememberedAndLeaves() {
        openSetting(SettingItem.KEYBOARD_ONE_HANDED);
        assertTrue(DeviceChecker.isOneHandModeOn());
        assertKeysBesideTheMenu(true);
        host.findViewById(R.id.a6q).performClick();
        assertEquals(1, PreferenceStore.getInstance().getInt("KeyboardOneHandMenuPosition", 0));
        assertKeysBesideTheMenu(false);

        // The resize overlay as the menu's resize button shows it; the menu now sits right.
        View overlay = View.inflate(AppContext.get(), R.layout.bs, null);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(overlay);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        int[] handle = new int[2];
        overlay.findViewById(R.id.abt).getLocationOnScreen(handle);
        int half = overlay.getResources().getDimensionPixelSize(R.dimen.o1) / 2;
        int width = DeviceChecker.getOneHandPanelWidth();
        View mask = overlay.findViewById(R.id.a1q);
        touch(mask, MotionEvent.ACTION_DOWN, handle[0] + half, handle[1] + half);
        touch(mask, MotionEvent.ACTION_MOVE, handle[0] + half - 20, handle[1] + half);
        touch(mask, MotionEvent.ACTION_UP, handle[0] + half - 20, handle[1] + half);
        assertEquals(width + 20, PreferenceStore.getInstance().getInt("savedUserOneHandMenuWidth_portrait", 0));
        DeviceChecker.setOneHandPanelWidth(0);
        OneHandModeHelper.restoreOneHandWidth();
        assertEquals(width + 20, DeviceChecker.getOneHandPanelWidth());

        host.findViewById(R.id.ff).performClick();
        assertFalse(DeviceChecker.isOneHandModeOn());
    }

    /**
     * Robolectric's Geocoder answers only on the instance a test holds, so the lookup here finds no
     * address: the not-found branch ends it.
     */
    @Test
    public void locationAsksForPermissionThenLooksUpTheAddressOfTheDevicesFix() throws InterruptedException {
        openSetting(SettingItem.LOCATION);
        assertEquals(PermissionActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        giveFix();
        tap(SettingItem.LOCATION);
        assertEquals(AppContext.get().getString(R.string.ajc), ShadowToast.getTextOfLatestToast());
        String notFound = AppContext.get().getString(R.string.aaz);
        await(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(notFound, ShadowToast.getTextOfLatestToast());
        assertEquals("", editor.getText().toString());
    }

    /** Grants the location permission and gives the device a fresh GPS fix. */
    private static void giveFix() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) AppContext.get().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Runs the main looper while the address lookup's background task works, until done. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The platform geocoder as a device with a geocoding service answers the fix. */
    @Implements(Geocoder.class)
    public static class FoundGeocoder {
        @Implementation
        protected java.util.List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(java.util.Locale.US);
            address.setAddressLine(0, "1 Main St, Springfield 12345");
            address.setPostalCode("12345");
            return java.util.Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = FoundGeocoder.class)
    public void locationCommitsTheFoundAddressWithoutItsPostalCode() throws InterruptedException {
        giveFix();
        openSetting(SettingItem.LOCATION);
        await(() -> editor.getText().length() > 0);
        assertEquals("1 Main St, Springfield ", editor.getText().toString());
    }
}
