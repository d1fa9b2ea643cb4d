// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.formats.MediaView under the
// readable name this app's build gave it: the frame an ad's main image or video goes in.
package com.galbevio.emoji;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeMediaView extends FrameLayout {
    public NativeMediaView(Context context) {
        super(context);
    }
}
