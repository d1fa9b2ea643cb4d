package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.master.keyboard.home.WallpaperActivity;
import com.tormerio.inputmethod.uimodules.ui.customize.view.OnlineWallpaperListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private Application app;

    @Before
    public void setUp() {
        Start.hostMainLoop();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void wallpaperActivityShowsTheGridOfItsCategory() {
        Intent intent = new Intent(app, WallpaperActivity.class).putExtra("name", "Abstract").putExtra("index", 1);
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Abstract", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.a0t);
        WallpaperAdapter adapter = (WallpaperAdapter) grid.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals("http://127.0.0.1:8765/wallpapers/abstract/1_thumb.jpg", adapter.getItem(0).thumbnailUrl);
    }

    @Test
    public void tappingAWallpaperOfACategoryPageOpensItsImage() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.HomeTheme);
        AppCompatActivity host = controller.setup().get();
        OnlineWallpaperListView page = (OnlineWallpaperListView) LayoutInflater.from(host)
                .inflate(R.layout.home02_wallpaper_list, null);
        page.setCategoryIndex(0);
        host.setContentView(page);
        page.loadWallpapers();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, page.adapter.getItemCount());

        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 1280);
        View second = page.recyclerView.getChildAt(1);
        float x = second.getLeft() + second.getWidth() / 2f;
        float y = second.getTop() + second.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        page.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent view = shadowOf(app).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8765/wallpapers/nature/2.jpg", view.getDataString());
    }
}
