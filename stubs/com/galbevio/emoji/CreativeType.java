// Stand-in for the IAB Open Measurement SDK 1.2 (com.iab.omid.library.adsession.Owner, flattened into
// this package as CreativeType): who sends a session's impression and video events.
package com.galbevio.emoji;

public enum CreativeType {
    NATIVE,
    JAVASCRIPT
}
