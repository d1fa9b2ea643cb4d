// Stand-in for the full-screen ad activities of Smaato SOMA SDK 9.x (com.smaato.soma.interstitial.InterstitialActivity,
// flattened into this package) and Google Mobile Ads SDK 17 (com.google.android.gms.ads.AdActivity): shows a
// full-screen ad's placeholder creative; the ad hears when it opens, each tap and when it closes.
package com.galbevio.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class InterstitialActivity extends Activity {
    public interface Host {
        void onOpened();

        void onClicked();

        void onClosed();
    }

    private static final String EXTRA_AD = "com.smaato.soma.ad";
    private static final Map<String, Host> showing = new HashMap<>();
    private static int nextId;

    private Host host;

    public static void show(Context context, Host host) {
        String key = String.valueOf(++nextId);
        showing.put(key, host);
        Intent intent = new Intent(context, InterstitialActivity.class);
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
