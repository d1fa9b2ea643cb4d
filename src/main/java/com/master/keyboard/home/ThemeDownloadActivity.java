package com.master.keyboard.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.galbevio.emoji.BaseFragmentAdapter;
import com.galbevio.emoji.FontFragment;
import com.galbevio.emoji.NewTabMarks;
import com.galbevio.emoji.R;
import com.galbevio.emoji.StickerFragment;
import com.galbevio.emoji.ThemeFragment;

/**
 * My downloads: sticker (0), theme (1) and font (2) tabs; extra "initial_tab_index" picks the
 * first one shown. Showing a tab clears its "new" mark.
 */
public class ThemeDownloadActivity extends AppCompatActivity {
    private static final Class[] TAB_FRAGMENTS = {StickerFragment.class, ThemeFragment.class, FontFragment.class};
    private static final int[] TAB_TITLES = {R.string.wb, R.string.agj, R.string.w7};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home02_downloads);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.home02_menu_downloads);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        ViewPager viewPager = findViewById(R.id.aaq);
        TabLayout tabLayout = findViewById(R.id.a70);
        viewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                try {
                    return (Fragment) TAB_FRAGMENTS[position].newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public int getCount() {
                return TAB_FRAGMENTS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                clearNewMark(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        int index = getIntent().getIntExtra("initial_tab_index", 0);
        viewPager.setCurrentItem(index);
        clearNewMark(index);
    }

    private static void clearNewMark(int position) {
        if (position == 0) {
            NewTabMarks.clearStickerNew();
        } else if (position == 2) {
            NewTabMarks.clearFontNew();
        }
    }
}
