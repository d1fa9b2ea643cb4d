/*
 * Declares an empty class whose only content is its two annotations.
 */
package com.galbevio.emoji;

import javax.annotation.ParametersAreNonnullByDefault;

@AdsComponent
@ParametersAreNonnullByDefault
public final class EmptyHolder  {
}
