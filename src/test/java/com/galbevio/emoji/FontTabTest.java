package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FontTabTest {
    private Application app;

    @Before
    public void setUp() {
        Start.hostMainLoop();
        app = RuntimeEnvironment.getApplication();
    }

    /** The font tab as the home screen shows it: a FontFragment in an AppCompat activity. */
    private RecyclerView showFontTab() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.HomeTheme);
        AppCompatActivity host = controller.setup().get();
        FontFragment fontTab = new FontFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fontTab).commitNow();
        RecyclerView list = (RecyclerView) fontTab.getView().findViewById(R.id.a0v);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void theFontTabListsTheFontsAndAsksForActivationBeforeApplying() {
        RecyclerView list = showFontTab();
        assertEquals(EmojiFontManager.getInstance().fonts.size(), list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageLogger.class.getName(), prompt.getComponent().getClassName());
        assertEquals(3, prompt.getIntExtra("from", 0));
    }

    @Test
    public void aRecreatedFontTabListsEachFontOnce() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.HomeTheme);
        AppCompatActivity host = controller.setup().get();
        FontFragment fontTab = new FontFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fontTab).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(fontTab).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fontTab).commitNow();
        RecyclerView list = (RecyclerView) fontTab.getView().findViewById(R.id.a0v);
        assertEquals(EmojiFontManager.getInstance().fonts.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void pickingAFontAppliesItWhileTheKeyboardIsDefault() {
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), "com.galbevio.emoji.Ime", "Emoji", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(info));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, info.getId());

        RecyclerView list = showFontTab();
        int last = list.getAdapter().getItemCount() - 1;
        list.getChildAt(last).performClick();
        assertEquals(last, EmojiFontManager.getSelectedFont());
        // The changed rows are bound again at the next layout.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertTrue(((android.widget.CompoundButton) list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.m6)).isChecked());
    }
}
