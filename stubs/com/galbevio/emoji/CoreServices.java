// Stand-in for the Google Mobile Ads service holder: its utilities and the reporters that take a
// caught error with the place it was caught (the stand-in logs it).
package com.galbevio.emoji;

public final class CoreServices {
    private static final Utils UTILS = new Utils();
    private static final Reporter REPORTER = new Reporter();

    /** The ads utilities; none of them is needed by the stand-in. */
    public static final class Utils {
    }

    public static final class Reporter {
        public void zza(Throwable error, String where) {
            AdLogger.error(where, error);
        }

        public void zzb(Throwable error, String where) {
            AdLogger.error(where, error);
        }
    }

    public static Utils getUtils() {
        return UTILS;
    }

    public static Reporter getExceptionReporter() {
        return REPORTER;
    }

    public static Reporter getErrorReporter() {
        return REPORTER;
    }
}
