/*
 * Recognition listener that forwards the text to the helper's listener and then unbinds the
 * connection that installed it, ending that binding.
 */
package com.galbevio.emoji;

import android.content.Context;

final class ResultCallback implements RecognitionService.ResultListener {

    final ServiceHelper                     helper;
    final Context                           context;
    final ServiceHelper.RecognitionConnection connection;

    ResultCallback(ServiceHelper _helper, Context _context,
                   ServiceHelper.RecognitionConnection connection) {
        this.helper = _helper;
        this.context = _context;
        this.connection = connection;
    }

    @Override public void onResult(String text) {
        helper.listener.onResult(text);
        try {
            // Any exception from unbinding, such as when the connection is no longer registered,
            // is printed and swallowed, so result delivery is not affected.
            context.unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
