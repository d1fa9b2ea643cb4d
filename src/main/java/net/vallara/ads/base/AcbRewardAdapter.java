package net.vallara.ads.base;

import android.content.Context;

import com.galbevio.emoji.AdAdapter;
import com.galbevio.emoji.AdRequest;

/**
 * Base of the vendor adapters that deliver rewarded video ads.
 */
public abstract class AcbRewardAdapter extends AdAdapter {

    public AcbRewardAdapter(Context context, AdRequest adConfig) {
        super(context, adConfig);
    }
}
