/*
 * Receives LocationFetcher results for the panel's location tile. On success it starts the panel's
 * GeocodeTask on the thread pool and stores it in the panel so the timeout can cancel it; on
 * failure it shows a toast and ends the lookup.
 */
package com.tormerio.inputmethod.uimodules.settings;

import android.os.AsyncTask;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import com.galbevio.emoji.AppContext;
import com.galbevio.emoji.EventLogger2;
import com.galbevio.emoji.KeyboardService;
import com.galbevio.emoji.LocationFetcher;
import com.galbevio.emoji.R;

final class LocationFetchCallback implements LocationFetcher.LocationFetchListener {
    final HSSettingPanelView panel;

    LocationFetchCallback(HSSettingPanelView panel) {
        this.panel = panel;
    }

    @Override
    public final void onLocation(boolean success, LocationFetcher fetcher) {
        if (!success) {
            Toast.makeText(AppContext.getContext(), R.string.aaz, Toast.LENGTH_SHORT).show();
            panel.cancelLocating();
            return;
        }

        // The current editor is captured now so the address is committed only if this field is
        // still current when geocoding ends.
        EditorInfo editorInfo = KeyboardService.getInstance().getCurrentInputEditorInfo();
        panel.geocodeTask = panel.new GeocodeTask(editorInfo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                fetcher.location);
    }

    @Override
    public final void onGeocode(boolean success, LocationFetcher fetcher) {
        // Only logs the outcome; the committed address comes from GeocodeTask, not from this
        // callback.
        EventLogger2.logEvent(success ? "onGeographyInfoFetched_keyboard_location_sendSuccess" : "onGeographyInfoFetched_keyboard_location_sendFail");
    }
}
