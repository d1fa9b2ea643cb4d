package net.vallara.ads.base;

import android.content.Context;

import com.galbevio.emoji.AdAdapter;
import com.galbevio.emoji.AdRequest;

/**
 * Base of the vendor adapters that deliver express (banner-like) ads.
 */
public abstract class AcbExpressAdapter extends AdAdapter {

    public AcbExpressAdapter(Context context, AdRequest adConfig) {
        super(context, adConfig);
    }

    /**
     * Called with the ad view built and its listener and sizes set, right before the request is
     * sent.
     */
    protected void prepareAdView() {
    }
}
