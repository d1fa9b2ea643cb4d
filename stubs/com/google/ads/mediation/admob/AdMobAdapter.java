// Stand-in for Google Mobile Ads SDK 17 (com.google.ads.mediation.admob.AdMobAdapter): only the key
// under which a request carries its AdMob network extras ("npa", "max_ad_content_rating").
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
