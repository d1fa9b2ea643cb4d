package com.galbevio.emoji;

import android.support.v7.app.AppCompatActivity;

/** Base of the app's dialog-like activities. */
public class BaseActivity3 extends AppCompatActivity {
}
