package com.galbevio.emoji;

import android.content.Intent;
import android.net.Uri;

public final class ReportSender {
    /**
     * Sends the file at uri to the app of packageName (any app when it is null), from a new task.
     */
    public static void shareToPackage(Uri uri, String mimeType, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        AppContext.getContext().startActivity(intent);
    }
}
