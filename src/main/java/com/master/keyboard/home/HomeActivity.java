/*
 * Hosts the home screen: a toolbar, a scrollable tab strip bound to a ViewPager of four fragment
 * pages, and a banner shown while another input method is the default. onCreate fills tabTitles,
 * tabFragmentClasses and tabIds in step, so index n in each describes the same tab.
 * TabPagerAdapter builds pages from the first two lists, and onNewIntent maps ids to positions
 * through the third. Any intent, including the launching one, can carry a kbd_jump code that
 * either starts another activity or selects a tab. A broadcast receiver, registered in onCreate
 * and removed in onDestroy, keeps the banner in step with the default input method.
 */
package com.master.keyboard.home;

import android.support.v4.view.ViewCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevio.emoji.ActivityHelper;
import com.galbevio.emoji.AnalyticsSdk;
import com.galbevio.emoji.BaseFragmentAdapter;
import com.galbevio.emoji.EmojiKeyboardActivity;
import com.galbevio.emoji.EventLogger2;
import com.galbevio.emoji.FontFragment;
import com.galbevio.emoji.IntentFactory;
import com.galbevio.emoji.InputMethodUtils;
import com.galbevio.emoji.MessageLogger;
import com.galbevio.emoji.NewTipStore;
import com.galbevio.emoji.R;
import com.galbevio.emoji.StickerFragment;
import com.galbevio.emoji.ThemeFragment;
import com.galbevio.emoji.ToastManager;
import com.galbevio.emoji.WallpaperFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ResourceType")
public class HomeActivity extends IntentFactory {
    @Override
    public final ActivityHelper getHelper() {
        return helper;
    }
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitles = new ArrayList<>();
    private List<Class> tabFragmentClasses = new ArrayList<>();
    private ActivityHelper helper;
    private View activationBanner;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The configuration passed in is rewritten to portrait before the superclass handles it,
        // whatever orientation the device reported.
        newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        setContentView(R.layout.ax);
        getWindow().setBackgroundDrawable(null);

        Toolbar toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.aaq);
        tabLayout = findViewById(R.id.a70);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Titles, fragment classes and ids are added in the same order. A new tab needs an entry
        // at the same index in all three lists.
        tabTitles.add(getResources().getString(R.string.wb));
        tabTitles.add(getResources().getString(R.string.agj));
        tabTitles.add(getResources().getString(R.string.wc));
        tabTitles.add(getResources().getString(R.string.w7));



        tabFragmentClasses.add(StickerFragment.class);
        tabFragmentClasses.add(ThemeFragment.class);
        tabFragmentClasses.add(WallpaperFragment.class);
        tabFragmentClasses.add(FontFragment.class);


        tabIds.add(0);
        tabIds.add(1);
        tabIds.add(2);
        tabIds.add(3);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab gets a bold typeface from the family named by R.string.acn. The
                // unselected one below gets a normal typeface from R.string.acm.
                applyTabTypeface(tab.getPosition(), getString(R.string.acn), Typeface.BOLD);
                // The switch keys on the id stored for the tab's position, so the logged name
                // follows tabIds rather than the raw position.
                switch (tabIds.get(tab.getPosition())) {
                    case 0:
                        AnalyticsSdk.logEvent("app_tab_bottom_clicked", new String[] { "tabName", "sticker" });
                        break;
                    case 1:
                        AnalyticsSdk.logEvent("app_tab_bottom_clicked", new String[] { "tabName", "theme" });
                        break;
                    case 2:
                        AnalyticsSdk.logEvent("app_tab_bottom_clicked", new String[] { "tabName", "wallpaper" });
                        break;
                    case 3:
                        AnalyticsSdk.logEvent("app_tab_bottom_clicked", "tabName", "font");
                        break;
                    case 4:
                        AnalyticsSdk.logEvent("app_tab_bottom_clicked", new String[] { "tabName", "callflash" });
                        break;
                    case 5:
                        AnalyticsSdk.logEvent("app_tab_bottom_clicked", new String[] { "tabName", "memes" });
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                applyTabTypeface(tab.getPosition(), getString(R.string.acm), Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, tabFragmentClasses);
        viewPager.setAdapter(tabAdapter);
        // A limit equal to the page count keeps every page's fragment alive once created, so
        // moving between tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(tabFragmentClasses.size());
        tabLayout.setupWithViewPager(viewPager);

        // Unselected text is black at alpha 0x99 (153 of 255, about 60 percent); selected text is
        // opaque black.
        tabLayout.setTabTextColors(Color.parseColor("#99000000"), Color.parseColor("#000000"));

        // Child 0 of a TabLayout is the strip holding one view per tab. The cast expects it to be
        // a LinearLayout, and the dividers are drawn between its tab views.
        LinearLayout layout = (LinearLayout) tabLayout.getChildAt(0);
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        layout.setDividerDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_divider, null));
        applyTabTypeface(0, getString(R.string.acn), Typeface.BOLD);

        setSupportActionBar(toolbar);

        AppBarLayout appbar = findViewById(R.id.bf);
        // From Lollipop on, a StateListAnimator whose single entry uses the empty state set
        // matches every state, so elevation is held at 0 whatever state the bar enters. Older
        // versions set elevation 0 once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator sla = new StateListAnimator();
            sla.addState(new int[0], ObjectAnimator.ofFloat(appbar, "elevation", 0));
            appbar.setStateListAnimator(sla);
        } else {
            ViewCompat.setElevation(appbar, 0.0f);
        }

        // The banner is treated as a TextView for its text, color and trailing icon, so the layout
        // must give this id a TextView.
        activationBanner = findViewById(R.id.a_2);
        ((TextView) activationBanner).setText(getString(R.string.am_, getString(R.string.c0)));
        ((TextView) activationBanner).setTextColor(Color.WHITE);
        Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.y0));
        DrawableCompat.setTint(drawable, Color.WHITE);
        ((TextView) activationBanner).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // Visible only while this app's input method is not the default; inputMethodReceiver
        // updates it on later changes.
        activationBanner.setVisibility(InputMethodUtils.isOwnInputMethodDefault() ? View.GONE : View.VISIBLE);
        activationBanner.setOnClickListener(view -> onActivationBannerClicked(view));
        activationBanner.setBackgroundColor(Color.parseColor("#ff7800"));

        // Runs the same jump and tab-selection logic on the launching intent as on later ones.
        onNewIntent(getIntent());
        registerReceiver(inputMethodReceiver, new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.d, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.ag:
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.a8:
                intent = new Intent(this, ThemeDownloadActivity.class);
                // Maps the current tab to the download screen's tab index: the sticker page gives
                // 0, the font page 2, and the theme and wallpaper pages 1. For example, with the
                // wallpaper tab selected the extra is 1.
                int selected = 1;
                Class cls = tabFragmentClasses.get(tabLayout.getSelectedTabPosition());
                if (cls == StickerFragment.class) {
                    selected = 0;
                } else if (cls == FontFragment.class) {
                    selected = 2;
                }
                intent.putExtra("initial_tab_index", selected);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

        // The handler field is created along with the activity, so this call runs on that thread's
        // looper one second after each resume and removes the ToastManager content view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeActivity.refreshDisplayState();
            }
        }, 1000);
    }

    private static void refreshDisplayState() {
        ToastManager.getInstance().removeContentView();
    }

    @Override
    public void onResume() {
        super.onResume();
        ToastManager.getInstance().removeToastView();
        NewTipStore.getInstance();
        NewTipStore.removeNewTipType(1024);
        if (helper != null) {
            helper.refresh();
        }
        EventLogger2.logEvent("app_homepage_view");
    }

    /**
     * Reaches into the TabLayout's first child, the strip with one ViewGroup per tab. Each direct
     * TextView child of the tab at position seleted gets a typeface built from the family name and
     * style. Other tabs keep their typeface.
     */
    final void applyTabTypeface(int seleted, String name, int style) {
        ViewGroup ll = (ViewGroup) tabLayout.getChildAt(0);
        int tabs = ll.getChildCount();
        for (int i = 0; i < tabs; ++i) {
            ViewGroup tab = (ViewGroup) ll.getChildAt(seleted);
            int child = tab.getChildCount();
            for (int j = 0; j < child; ++j) {
                View view = tab.getChildAt(j);
                if (view instanceof TextView) {
                    ((TextView) view).setTypeface(Typeface.create(name, style));
                }
            }
        }
    }

    /**
     * Stable ids per tab position, read by the selection listener's switch and by onNewIntent
     * through indexOf.
     */
    List<Integer> tabIds = new ArrayList<>();

    private void onActivationBannerClicked(View v) {
        Intent intent = new Intent(this, MessageLogger.class);
        intent.putExtra("disable_activation_prompt", true);
        startActivity(intent);
        EventLogger2.logEvent("app_activate_banner_clicked");
    }

    private BroadcastReceiver inputMethodReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_INPUT_METHOD_CHANGED)) {
                boolean isActive = InputMethodUtils.isOwnInputMethodDefault();
                activationBanner.setVisibility(isActive ? View.GONE : View.VISIBLE);
            }
        }
    };

    private Handler handler = new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(inputMethodReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (helper != null) {
            helper.refresh();
        }

        // -1 marks an intent with no jump. selectIndex is a tab id and starts at 0, so without a
        // tab flag the sticker tab is selected, even for a plain launch.
        int jumpType = intent.getIntExtra("kbd_jump", -1);
        int selectIndex = 0;
        if (jumpType != -1) {
            Intent i2 = new Intent();
            switch (jumpType) {
                case 2:
                    i2.setClass(this, EmojiKeyboardActivity.class);
                    break;

                case 1:
                    Bundle extra = intent.getExtras();
                    if (extra != null) {
                        // Flags are checked in order, themes before stickers before font, so the
                        // first true one wins. For example, with only home_main_show_font_tab true
                        // the id is 3, the font tab.
                        if (extra.getBoolean("home_main_show_themes_tab", false)) {
                            selectIndex = 1;
                        } else if (extra.getBoolean("home_main_show_stickers_tab", false)) {
                            selectIndex = 0;
                        } else if (extra.getBoolean("home_main_show_font_tab", false)) {
                            selectIndex = 3;
                        }
                    }
                    break;
            }
            // Any jump type other than 1 tries to start i2. A failure is caught and printed, so
            // the tab selection below still runs.
            if (jumpType != 1) {
                try {
                    startActivity(i2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // indexOf turns the id into a position. getTabAt returns null for an out-of-range index
        // such as -1, and the null check then skips selection. For id 3 the position is 3, the
        // font tab.
        TabLayout.Tab tab = tabLayout.getTabAt(tabIds.indexOf(selectIndex));
        if (tab != null) {
            tab.select();
        }
    }

    final class TabPagerAdapter extends BaseFragmentAdapter {

        private final List<String> tabTitles;
        private List<Class> tabFragmentClasses;

        TabPagerAdapter(FragmentManager fm, List<String> tabTitles, List<Class> fragmentList) {
            super(fm);
            this.tabTitles = tabTitles;
            this.tabFragmentClasses = fragmentList;
        }

        @Override
        public final Fragment getItem(int position) {
            try {
                // Reflection needs an accessible no-argument constructor on each class. On failure
                // the trace is printed and null is returned for that page.
                return (Fragment) tabFragmentClasses.get(position).newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final int getCount() {
            return tabFragmentClasses.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside the title list; for example, position 5 with 4
            // titles gives title 1.
            return tabTitles.get(position % tabTitles.size());
        }
    }
}
