package com.galbevio.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The detail page of a promoted sticker or theme: shows the item's name (extra "name").
 */
public class PromotedContentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView nameView = new TextView(this);
        nameView.setText(getIntent().getStringExtra("name"));
        setContentView(nameView);
    }
}
