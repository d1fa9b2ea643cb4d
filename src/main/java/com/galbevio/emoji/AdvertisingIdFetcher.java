/*
 * Asks Google Play services for the device's advertising id and, when it is non-empty, passes it
 * to AnalyticsFacade.setCustomerUserId. TridentLogManager schedules this as the final step of its
 * start-up work.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

final class AdvertisingIdFetcher implements Runnable {

    final TridentLogManager manager;

    AdvertisingIdFetcher(TridentLogManager manager) {
        this.manager = manager;
    }

    public final void run() {
        // Stays null when any of the three caught exceptions is thrown; each is printed and
        // reported, and run then ends without setting an id. Any other runtime exception is not
        // caught here and leaves run.
        AdvertisingIdClient.Info fetchAdvertisingIdInfo = null;
        try {
            fetchAdvertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppContexts.getContext());
        } catch (IOException e) {
            e.printStackTrace();
            try {
                CrashReporter.getInstance().logException(e);
            } catch (Throwable ignored) {
            }
        } catch (GooglePlayServicesNotAvailableException e2) {
            e2.printStackTrace();
            try {
                CrashReporter.getInstance().logException(e2);
            } catch (Throwable ignored) {
            }
        } catch (GooglePlayServicesRepairableException e3) {
            e3.printStackTrace();
            try {
                CrashReporter.getInstance().logException(e3);
            } catch (Throwable ignored) {
            }
        }
        if (fetchAdvertisingIdInfo != null) {
            String id = fetchAdvertisingIdInfo.getId();
            if (!TextUtils.isEmpty(id)) {
                AnalyticsFacade.setCustomerUserId(id);
            }
        }
    }
}
