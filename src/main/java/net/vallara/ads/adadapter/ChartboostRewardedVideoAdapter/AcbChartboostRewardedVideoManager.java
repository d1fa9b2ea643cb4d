package net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter;

import android.app.Application;
import com.chartboost.sdk.Chartboost;

/**
 * Holds the Chartboost SDK state of the process; passes GDPR consent to it.
 */
public class AcbChartboostRewardedVideoManager {
    private static final AcbChartboostRewardedVideoManager instance = new AcbChartboostRewardedVideoManager();

    Application application;

    public static AcbChartboostRewardedVideoManager getInstance() {
        return instance;
    }

    public synchronized void updateGdprConsentGranted(boolean granted) {
        Chartboost.setPIDataUseConsent(application, granted ? Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL : Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
    }
}
