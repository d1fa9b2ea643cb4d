package com.galbevio.emoji;

import android.support.v7.app.AppCompatActivity;

/** AppCompat base of HomeActivity, which hands out its ActivityHelper. */
public abstract class IntentFactory extends AppCompatActivity {
    public abstract ActivityHelper getHelper();
}
