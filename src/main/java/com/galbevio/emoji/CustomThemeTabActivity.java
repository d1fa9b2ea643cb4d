package com.galbevio.emoji;

import android.os.Bundle;

/**
 * The theme tab on its own screen: my themes and all themes (ThemeListFragment).
 */
public class CustomThemeTabActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themes07_fragment_host);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.themes07_fragment_host, new ThemeListFragment()).commit();
        }
    }
}
