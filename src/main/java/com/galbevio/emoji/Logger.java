/*
 * Writes lines to the Android log, with fixed or caller-given tags, only when logging is allowed.
 * In AUTO mode that depends on whether the app is a debug build. This is judged from the signing
 * certificate's issuer or a versionName ending in "develop", and cached once a check succeeds. The
 * many short methods just pick a priority and tag and funnel into printLog.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class Logger
{
    /**
     * AUTO defers to isDebugBuild and ENABLED always logs. Any other value, such as DISABLED,
     * suppresses all output.
     */
    private static int mode = LogMode.AUTO;
    private static boolean debuggable;
    private static boolean initialized;

    private static void printLog(int priority, String tag, String message)
    {
        // Checked on every call, so after the first successful build check a suppressed line costs
        // only this test.
        if (!isLoggable()) {
            return;
        }

        Log.println(priority, tag, message);


    }

    public static boolean isLoggable()
    {
        if (mode == LogMode.AUTO) {
            return isDebugBuild();
        } else {
            return mode == LogMode.ENABLED;
        }
    }

    public static boolean isDebugBuild()
    {
        if (initialized) {
            return debuggable;
        }
        Context context = AppContext.getContext();
        // With no context yet, it returns false without caching, so a later call tries again.
        if (context == null) {
            return false;
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                                            context.getPackageName(),
                                            PackageManager.GET_SIGNATURES);

            // Only the first signature is examined.
            byte[] da = info.signatures[0].toByteArray();
            ByteArrayInputStream bais = new ByteArrayInputStream(da);
            X509Certificate x509cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(bais);
            boolean isDebug = false;
            boolean isDevelop = false;
            if (!TextUtils.isEmpty(info.versionName) && info.versionName.endsWith("develop")) {
                isDevelop = true;
            }
            // Certificates from the Android SDK's debug keystore carry "Android Debug" in the
            // issuer name.
            isDebug = x509cert.getIssuerDN().toString().contains("Android Debug");
            debuggable = (isDebug || isDevelop);
            // Set only on success. After an exception the method returns the earlier value and
            // retries on the next call.
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                CrashReporter.getInstance().logException(e);
            } catch (Throwable t) {}
        }

        return debuggable;
    }

    public static void debug(String msg)
    {
        // The untagged methods use DefaultTag; adInfo and configInfo use their own fixed tags at
        // info level.
        printLog(Log.DEBUG, "DefaultTag", msg);
    }

    public static void info(String msg)
    {
        printLog(Log.INFO, "DefaultTag", msg);
    }

    public static void warn(String msg)
    {
        printLog(Log.WARN, "DefaultTag", msg);
    }

    public static void error(String msg)
    {
        printLog(Log.ERROR, "DefaultTag", msg);
    }
    public static void adInfo(String msg)
    {
        printLog(Log.INFO, "GoldenEyeAd", msg);
    }

    public static void configInfo(String msg)
    {
        printLog(Log.INFO, "GoldenEyeConfig", msg);
    }

    public static void debugTagged(String tag, String msg)
    {
        printLog(Log.DEBUG, tag, msg);
    }

    public static void infoTagged(String tag, String msg)
    {
        printLog(Log.INFO, tag, msg);
    }

    public static void warnTagged(String tag, String msg)
    {
        printLog(Log.WARN, tag, msg);
    }

    public static void errorTagged(String tag, String msg)
    {
        printLog(Log.ERROR, tag, msg);
    }

    public static void verbose(String tag, String msg)
    {
        printLog(Log.VERBOSE, tag, msg);
    }

    public static boolean isDebugEnabled()
    {
        return isLoggable();
    }

    /**
     * log, d and logDebug all forward to debug under DefaultTag.
     */
    public static void log(String msg)
    {
        debug(msg);
    }

    public static void d(String msg)
    {
        debug(msg);
    }

    public static void logDebug(String msg)
    {
        debug(msg);
    }

    public static void logWithTag(String tag, String msg)
    {
        debugTagged(tag, msg);
    }

    public static void logInfo(String tag, String msg)
    {
        infoTagged(tag, msg);
    }

    public static void logWarning(String tag, String msg)
    {
        warnTagged(tag, msg);
    }

    public static void logError(String msg)
    {
        error(msg);
    }

    public static void logError(String tag, String msg)
    {
        errorTagged(tag, msg);
    }

    public static void logVerbose(String tag, String msg)
    {
        verbose(tag, msg);
    }

    /**
     * Integer constants for the logging mode; ALL lists the three values.
     */
    static final class LogMode
    {
        public static final int AUTO = 1;
        public static final int ENABLED = 2;
        public static final int DISABLED = 3;
        private static final int[] ALL = new int[] { AUTO, ENABLED, DISABLED };
        protected LogMode() {
        }
    }
}
