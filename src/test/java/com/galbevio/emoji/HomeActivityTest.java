package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.master.keyboard.home.HomeActivity;
import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;
import com.master.keyboard.home.SettingActivity;
import com.master.keyboard.home.ThemeDownloadActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Application app;

    @Before
    public void setUp() {
        Start.hostMainLoop();
        app = RuntimeEnvironment.getApplication();
    }

    private HomeActivity launch(Intent intent) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launchShowsFourTabsWithTheStickerTabSelectedAndSwitchesOnClick() {
        HomeActivity activity = launch(new Intent(app, HomeActivity.class));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.a70);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.aaq);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Stickers", tabs.getTabAt(0).getText().toString());
        assertEquals("Fonts", tabs.getTabAt(3).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());

        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FontFragment));
    }

    @Test
    public void stickerTabListsTheImportedGroupsThenTheShippedOnesWithPreviewsAndATapOpensTheirPreview() throws Exception {
        LocalServer.startForRun();
        new File(StickerUtils.getStickerDir(), "owl").mkdirs();
        StickerDownloadManager.appendToStoredList("download_sticker_name_join", "owl");
        StickerDataManager.getInstance().refresh();
        HomeActivity activity = launch(new Intent(app, HomeActivity.class));
        Start.layout(activity.getWindow().getDecorView(), 720, 1280);
        RecyclerView groups = (RecyclerView) activity.findViewById(R.id.a0v);
        assertEquals(Arrays.asList("Owls", "Cats", "Dogs"), Start.visibleTexts(groups));
        ImageView cats = (ImageView) groups.getChildAt(1).findViewById(R.id.iap14_sticker_group_preview);
        for (int i = 0; i < 500 && cats.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0xFFE67814, ((BitmapDrawable) cats.getDrawable()).getBitmap().getPixel(0, 0));

        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(StickerPreviewActivity2.class.getName(), preview.getComponent().getClassName());
        assertEquals("owl", ((StickerGroup) preview.getParcelableExtra("sticker")).name);
    }

    @Test
    public void activationBannerShowsUntilTheKeyboardIsDefault() {
        HomeActivity activity = launch(new Intent(app, HomeActivity.class));
        View banner = activity.findViewById(R.id.a_2);
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.performClick();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageLogger.class.getName(), prompt.getComponent().getClassName());
        assertTrue(prompt.getBooleanExtra("disable_activation_prompt", false));

        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), "com.galbevio.emoji.Ime", "Emoji", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(info));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, info.getId());
        app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void menuOpensSettingsAndDownloadsAtTheCurrentTab() {
        HomeActivity activity = launch(new Intent(app, HomeActivity.class));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.ag));
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ((TabLayout) activity.findViewById(R.id.a70)).getTabAt(3).select();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.a8));
        Intent downloads = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeDownloadActivity.class.getName(), downloads.getComponent().getClassName());
        assertEquals(2, downloads.getIntExtra("initial_tab_index", -1));
    }

    @Test
    public void keyboardJumpSelectsTheAskedTabOrOpensTheTryOutPage() {
        HomeActivity activity = launch(new Intent(app, HomeActivity.class)
                .putExtra("kbd_jump", 1).putExtra("home_main_show_font_tab", true));
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.a70)).getSelectedTabPosition());

        activity.onNewIntent(new Intent().putExtra("kbd_jump", 2));
        assertEquals(EmojiKeyboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadsOpenAtTheAskedTab() {
        ThemeDownloadActivity downloads = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(app, ThemeDownloadActivity.class).putExtra("initial_tab_index", 2)).setup().get();
        TabLayout tabs = (TabLayout) downloads.findViewById(R.id.a70);
        assertEquals(3, tabs.getTabCount());
        assertEquals(2, tabs.getSelectedTabPosition());
    }
}
