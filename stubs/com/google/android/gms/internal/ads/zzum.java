// Stand-in for Google Mobile Ads zzum (web view client configuration); only passed on here.
package com.google.android.gms.internal.ads;

public class zzum {
}
