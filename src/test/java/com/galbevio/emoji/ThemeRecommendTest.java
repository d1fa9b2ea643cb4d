package com.galbevio.emoji;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.facebook.ads.AudienceNetworkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeRecommendTest {

    @Before
    public void start() {
        Start.hostMainLoop();
        // The ad library starts once per JVM; its ads open on this test's application.
        AppContexts.setContext(AppContext.context);
        // The rewarded video's request cap (2 a minute) counts across the tests of this JVM.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(AdLoadChecker.class, "requestTimes").clear();
    }

    @Test
    public void recommendedThemeComesFirstAndTryAppliesItAndOpensPreview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeRecommendActivity.class)
                .putExtra("recommend_theme_name_key", "White");
        ThemeRecommendActivity activity = Robolectric.buildActivity(ThemeRecommendActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Start.layout(activity.getWindow().getDecorView(), 720, 1280);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.a0v);
        assertEquals("White", activity.selectedTheme.themeName);

        // The row shows the theme's preview and name.
        View row = list.getChildAt(1);
        for (int i = 0; i < 100 && ((android.widget.ImageView) row.findViewById(R.id.a87)).getDrawable() == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.a87)).getDrawable());
        assertEquals("White", ((android.widget.TextView) row.findViewById(R.id.a88)).getText().toString());
        View tryButton = row.findViewById(R.id.e3);
        assertEquals(View.VISIBLE, tryButton.getVisibility());
        tryButton.performClick();

        assertEquals("White", ThemeManager2.getCurrentThemeName());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The rewarded video the ad library shows: the stand-in network's activity, opened. */
    private static ActivityController<AudienceNetworkActivity> rewardedVideo() throws InterruptedException {
        Intent video = null;
        for (int i = 0; i < 500 && video == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            video = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(AudienceNetworkActivity.class.getName(), video.getComponent().getClassName());
        return Robolectric.buildActivity(AudienceNetworkActivity.class, video).setup();
    }

    @Test
    public void aDownloadableThemeDownloadsOnlyAfterTheRewardedVideoRewardsAndCloses() throws Exception {
        LocalServer.startForRun();
        ThemeRecommendActivity activity = Robolectric.buildActivity(ThemeRecommendActivity.class).setup().get();
        Start.layout(activity.getWindow().getDecorView(), 720, 1280);
        ThemeInfo ocean = ThemeManager2.findTheme("Ocean");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.a0v);
        View row = list.getLayoutManager().findViewByPosition(activity.themes.indexOf(ocean) + 1);
        // Before its download the row shows the cover the config gives it.
        for (int i = 0; i < 100 && ((android.widget.ImageView) row.findViewById(R.id.a87)).getDrawable() == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.a87)).getDrawable());
        View download = row.findViewById(R.id.e4);
        assertEquals(View.VISIBLE, download.getVisibility());
        // Its Download button shows no check mark.
        assertFalse(row.findViewById(R.id.md).isShown());
        download.performClick();

        ActivityController<AudienceNetworkActivity> video = rewardedVideo();
        assertFalse(DownloadManager3.getInstance().isDownloading(ocean));
        // Leaving the video plays it to its end: the network reports the reward, then the close.
        video.pause().stop().destroy();
        for (int i = 0; i < 300 && DownloadManager3.getInstance().isDownloading(ocean); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(ThemeManager2.isThemeDownloaded("Ocean"));
    }

    @Test
    public void keyboardRecommendsAStickyThemeAndItsRewardedVideoOpensTheRecommendPage() throws Exception {
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        ime.setInputView(ime.onCreateInputView());
        // The recommendation waits for the configured sessions of the day.
        for (int i = 0; i < 4; i++) {
            ime.onWindowShown();
            ime.onWindowHidden();
        }
        ime.onWindowShown();
        EditorInfo info = new EditorInfo();
        KeyboardHarness.attach(ime, info, new EditText(RuntimeEnvironment.getApplication()).onCreateInputConnection(info));
        ViewGroup main = KeyboardService.getKeyboardView().keyboardPanels.getMainContainer();
        ThemeRecommendView recommend = (ThemeRecommendView) main.getChildAt(main.getChildCount() - 1);
        assertEquals("White", recommend.theme.themeName);

        recommend.findViewById(R.id.dc).performClick();
        rewardedVideo().pause().stop().destroy();
        Intent page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThemeRecommendActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("White", page.getStringExtra("recommend_theme_name_key"));
    }
}
