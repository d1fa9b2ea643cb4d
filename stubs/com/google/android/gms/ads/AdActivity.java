// Stand-in for Google Mobile Ads SDK 17 (com.google.android.gms.ads.AdActivity): shows a full-screen
// ad's placeholder creative. The ad hears when it opens, each tap and when it closes.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class AdActivity extends Activity {
    public interface Host {
        void onOpened();

        void onClicked();

        void onClosed();
    }

    private static final String EXTRA_AD = "com.google.android.gms.ads.ad";
    private static final Map<String, Host> showing = new HashMap<>();
    private static int nextId;

    private Host host;

    public static void show(Context context, Host host) {
        String key = String.valueOf(++nextId);
        showing.put(key, host);
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra(EXTRA_AD, key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = showing.remove(getIntent().getStringExtra(EXTRA_AD));
        if (host == null) {
            finish();
            return;
        }
        View creative = new View(this);
        creative.setBackgroundColor(Color.LTGRAY);
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onClicked();
            }
        });
        setContentView(creative);
        host.onOpened();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (host != null) {
            host.onClosed();
        }
    }
}
