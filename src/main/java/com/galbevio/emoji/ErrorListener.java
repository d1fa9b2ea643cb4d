/*
 * Declares an onError callback that takes a message string; neither type parameter appears in the
 * method.
 */
package com.galbevio.emoji;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface ErrorListener<TAd, TRtbEventListener> {
    void onError(String str);
}
