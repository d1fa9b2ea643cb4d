package com.galbevio.emoji;

import android.support.v7.app.AppCompatActivity;

/** Base of the app's AppCompat activities. */
public class BaseActivity2 extends AppCompatActivity {
}
