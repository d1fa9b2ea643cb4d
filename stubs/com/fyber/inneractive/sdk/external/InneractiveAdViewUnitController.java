// Stand-in for Fyber Marketplace (Inneractive) SDK 7.x (com.fyber.inneractive.sdk.external.
// InneractiveAdViewUnitController): renders a spot's ad into a container. bindView adds a plain
// placeholder creative and reports the impression; a tap on it is a click.
package com.fyber.inneractive.sdk.external;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class InneractiveAdViewUnitController implements InneractiveUnitController {
    private final InneractiveAdSpot adSpot;
    private InneractiveAdViewEventsListener eventsListener;
    private View creative;

    public InneractiveAdViewUnitController(InneractiveAdSpot adSpot) {
        this.adSpot = adSpot;
    }

    public void setEventsListener(InneractiveAdViewEventsListener listener) {
        eventsListener = listener;
    }

    public void bindView(ViewGroup container) {
        unbindView(container);
        creative = new View(container.getContext());
        creative.setBackgroundColor(Color.LTGRAY);
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventsListener != null) {
                    eventsListener.onAdClicked(adSpot);
                }
            }
        });
        container.addView(creative, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (eventsListener != null) {
            eventsListener.onAdImpression(adSpot);
        }
    }

    public void unbindView(ViewGroup container) {
        if (creative != null && container != null) {
            container.removeView(creative);
        }
        creative = null;
    }
}
