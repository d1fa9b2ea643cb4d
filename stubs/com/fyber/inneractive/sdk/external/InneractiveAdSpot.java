// Stand-in for Fyber Marketplace (Inneractive) SDK 7.x (com.fyber.inneractive.sdk.external.
// InneractiveAdSpot): one ad placement with its unit controller.
package com.fyber.inneractive.sdk.external;

public interface InneractiveAdSpot {
    InneractiveUnitController getSelectedUnitController();

    boolean isReady();

    void destroy();
}
