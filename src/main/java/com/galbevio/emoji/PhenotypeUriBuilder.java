package com.galbevio.emoji;

import android.net.Uri;

public final class PhenotypeUriBuilder {

    public static Uri buildUri(String path) {
        String valueOf = String.valueOf(Uri.encode(path));
        // Uri.encode turns '/' into %2F, so "a/b" becomes one segment "a%2Fb"; an empty path gives
        // the bare base URI.
        return Uri.parse(valueOf.length() != 0 ? "content://com.google.android.gms.phenotype/".concat(valueOf) : new String("content://com.google.android.gms.phenotype/"));
    }
}
