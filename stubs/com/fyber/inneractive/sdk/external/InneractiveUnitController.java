// Stand-in for Fyber Marketplace (Inneractive) SDK 7.x (com.fyber.inneractive.sdk.external.
// InneractiveUnitController): what renders a spot's ad.
package com.fyber.inneractive.sdk.external;

public interface InneractiveUnitController {
}
