/*
 * Shows one wallpaper category as a grid. The caller passes the category title as the extra "name"
 * and its index as "index"; the title goes on the toolbar and the index goes to a
 * WallpaperAdapter, which also supplies the RecyclerView's layout manager. The app bar's elevation
 * is set to 0, and the toolbar's navigation button finishes the activity.
 */
package com.master.keyboard.home;

import android.support.v4.view.ViewCompat;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galbevio.emoji.BaseActivity2;
import com.galbevio.emoji.DisplayUtils;
import com.galbevio.emoji.GridSpacingItemDecoration;
import com.galbevio.emoji.R;
import com.galbevio.emoji.WallpaperAdapter;

public class WallpaperActivity extends BaseActivity2 {

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.bg);
    String name = getIntent().getStringExtra("name");
    // If the caller did not pass an "index" extra, category 0 is used.
    int categgoryIndex = getIntent().getIntExtra("index", 0);
    final Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(name);
    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().show();
    toolbar.setNavigationOnClickListener(v -> onBackClicked(v));

    AppBarLayout appBarLayout = findViewById(R.id.bf);
    // API 21+ pins the elevation at 0 with a state animator that matches every state. Older
    // versions use ViewCompat.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      StateListAnimator stateListAnimator = new StateListAnimator();
      stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0));
      appBarLayout.setStateListAnimator(stateListAnimator);
    } else {
      ViewCompat.setElevation(appBarLayout, 0);
    }

    RecyclerView recyclerView = findViewById(R.id.a0t);
    // The spacing is given as 10dp and converted to pixels for the screen density, for example
    // 30px at 3x density.
    recyclerView.addItemDecoration(
        new GridSpacingItemDecoration(2, DisplayUtils.dpToPx(10.0f), true));

    WallpaperAdapter adapter = new WallpaperAdapter(WallpaperActivity.this);
    // Set before setAdapter: the adapter loads its category when attached.
    adapter.categoryIndex = categgoryIndex;
    // This tells the RecyclerView that changes to its content do not change its own size, so it
    // can skip measuring itself again.
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    // The layout manager comes from the adapter rather than being built here, so the grid's shape
    // is set by the adapter.
    recyclerView.setLayoutManager(adapter.layoutManager);
  }

  private void onBackClicked(View toolbar) {
    finish();
  }
}
