// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.AdListener under one of the
// readable names this app's build gave it (see azw).
package com.galbevio.emoji;

public abstract class AdStateListener extends azw {
}
