package net.vallara.ads.base;

import android.content.Context;

import com.galbevio.emoji.AdAdapter;
import com.galbevio.emoji.AdRequest;

/**
 * Base of the vendor adapters that deliver interstitial ads.
 */
public abstract class AcbInterstitialAdapter extends AdAdapter {

    public AcbInterstitialAdapter(Context context, AdRequest adConfig) {
        super(context, adConfig);
    }
}
