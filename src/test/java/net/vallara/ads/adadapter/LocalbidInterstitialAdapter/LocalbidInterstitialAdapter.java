package net.vallara.ads.adadapter.LocalbidInterstitialAdapter;

import android.content.Context;

import com.galbevio.emoji.AdRequest;

import net.vallara.ads.adadapter.LocalInterstitialAdapter.LocalInterstitialAdapter;

/**
 * Test vendor "LOCALBIDINTERSTITIAL": the same as LOCALINTERSTITIAL under a vendor name of its own,
 * so its frequency cap starts from no requests.
 */
public class LocalbidInterstitialAdapter extends LocalInterstitialAdapter {

    public static boolean initSDK(Context context) {
        return true;
    }

    public LocalbidInterstitialAdapter(Context context, AdRequest request) {
        super(context, request);
    }
}
