// Stand-in for the Google Mobile Ads marker annotation on its internal classes.
package com.galbevio.emoji;

import java.lang.annotation.Documented;

@Documented
public @interface AdsComponent {
}
