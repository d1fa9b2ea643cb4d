/*
 * Turns a vendor-type string, a vendor name followed by an ad-format suffix, into a loaded Class.
 * parseVendorType splits off the suffix. classForVendorType builds a package-qualified class name
 * from the two parts, caches it per trimmed input and loads it with Class.forName. It returns null
 * on empty input, an unknown suffix or any load failure. isBidType reuses the same split to test
 * for the five BID formats.
 */
package com.galbevio.emoji;

import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class AdapterClassResolver {

    /**
     * Cache from trimmed vendor type to its built class name; only names built from a recognised
     * split are stored, so unrecognised inputs are parsed again on every call.
     */
    private final static Map<String, String> resolvedClassNames;
    /**
     * Has an entry for each of the eleven formats parseVendorType can return, so the suffix lookup
     * when building a name never misses.
     */
    private final static Map<String, String> adapterSuffixes;

    static {
        resolvedClassNames = new HashMap<>();

        adapterSuffixes = new HashMap<>();
        adapterSuffixes.put("NATIVE", "NativeAdapter");
        adapterSuffixes.put("BIDNATIVE", "bidNativeAdapter");
        adapterSuffixes.put("INTERSTITIAL", "InterstitialAdapter");
        adapterSuffixes.put("BIDINTERSTITIAL", "bidInterstitialAdapter");
        adapterSuffixes.put("EXPRESS", "ExpressAdapter");
        adapterSuffixes.put("NATIVEBANNER", "nativeBannerAdapter");
        adapterSuffixes.put("BANNER", "BannerAdapter");
        adapterSuffixes.put("BIDBANNER", "bidBannerAdapter");
        adapterSuffixes.put("REWARDEDVIDEO", "RewardedVideoAdapter");
        adapterSuffixes.put("BIDREWARDEDVIDEO", "bidRewardedVideoAdapter");
        adapterSuffixes.put("BIDNATIVEBANNER", "bidNativeBannerAdapter");
    }

    /**
     * Overlapping suffixes are tested longer-first, so BIDNATIVEBANNER wins over NATIVEBANNER and
     * BIDNATIVE over NATIVE. For example "ABCBIDNATIVEBANNER" gives ("ABC", "BIDNATIVEBANNER"),
     * whereas testing NATIVEBANNER first would give ("ABCBID", "NATIVEBANNER"). Matching is
     * case-sensitive, and input with no known suffix gives ("", "").
     */
    public static Pair<String, String> parseVendorType(String vendorType) {
        if (vendorType.endsWith("BIDNATIVEBANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "BIDNATIVEBANNER".length()), "BIDNATIVEBANNER");
        } else if (vendorType.endsWith("NATIVEBANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "NATIVEBANNER".length()), "NATIVEBANNER");
        } else if (vendorType.endsWith("BIDNATIVE")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "BIDNATIVE".length()), "BIDNATIVE");
        } else if (vendorType.endsWith("BIDINTERSTITIAL")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "BIDINTERSTITIAL".length()), "BIDINTERSTITIAL");
        } else if (vendorType.endsWith("BIDREWARDEDVIDEO")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "BIDREWARDEDVIDEO".length()), "BIDREWARDEDVIDEO");
        } else if (vendorType.endsWith("BIDBANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "BIDBANNER".length()), "BIDBANNER");
        } else if (vendorType.endsWith("NATIVE")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "NATIVE".length()), "NATIVE");
        } else if (vendorType.endsWith("BANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "BANNER".length()), "BANNER");
        } else if (vendorType.endsWith("INTERSTITIAL")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "INTERSTITIAL".length()), "INTERSTITIAL");
        } else if (vendorType.endsWith("REWARDEDVIDEO")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "REWARDEDVIDEO".length()), "REWARDEDVIDEO");
        } else if (vendorType.endsWith("EXPRESS")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - "EXPRESS".length()), "EXPRESS");
        } else return new Pair<>("", "");
    }

    /**
     * Null or empty input returns null at once; input that is blank after trimming parses to ("",
     * "") and also ends with null.
     */
    public static Class<?> classForVendorType(String vendorType) {
        if (Logger.isDebugBuild()) {
            Logger.debug("AcbAdapterClassLoader classForVendorType begin  " + vendorType);
        }

        try {
            if (TextUtils.isEmpty(vendorType)) {
                return null;
            }

            vendorType = vendorType.trim();
            String className = resolvedClassNames.get(vendorType);

            if (TextUtils.isEmpty(className)) {
                // 首先，我们解析出供应商名称和广告类型

                Pair<String, String> resolvedVendorType = parseVendorType(vendorType);

                // Both halves must be non-empty: a bare suffix such as "BANNER" leaves an empty
                // vendor part, so no class name is built.
                if (TextUtils.isEmpty(resolvedVendorType.first) || TextUtils.isEmpty(resolvedVendorType.second)) {
                    className = "";
                } else {
                    // The vendor's first letter is kept and the rest is lowercased. For example,
                    // "ABCNATIVE" gives "AbcNativeAdapter", and the full name becomes
                    // net.vallara.ads.adadapter.AbcNativeAdapter.AbcNativeAdapter.
                    className = resolvedVendorType.first.substring(0, 1) + resolvedVendorType.first.substring(1, resolvedVendorType.first.length()).toLowerCase(Locale.ENGLISH) + adapterSuffixes.get(resolvedVendorType.second);
                    if (!(TextUtils.isEmpty(className))) {
                        className = "net.vallara.ads.adadapter." + className + "." + className;
                        resolvedClassNames.put(vendorType, className);
                    } else {
                        className = "";
                    }
                }
            }

            // Class.forName can fail with ClassNotFoundException or with Errors such as
            // NoClassDefFoundError; both kinds are caught below, reported, and end in a null
            // result.
            if (!(TextUtils.isEmpty(className))) {
                return Class.forName(className);
            }
        } catch (Exception | Error e) {
            // Reporting is wrapped again so that a failure inside CrashReporter cannot escape this
            // method.
            try {
                CrashReporter.getInstance().logException(e);
            } catch (Throwable ignored) {
            }
        }

        return null;
    }


    /**
     * Trims before splitting, which parseVendorType itself does not do; only the five BID formats
     * give true, and an unknown suffix gives false.
     */
    public static boolean isBidType(String vendorType) {
        Pair<String, String> types = parseVendorType(vendorType.trim());
        return "BIDINTERSTITIAL".equals(types.second) || "BIDNATIVE".equals(types.second) || "BIDBANNER".equals(types.second) || "BIDREWARDEDVIDEO".equals(types.second) || "BIDNATIVEBANNER".equals(types.second);
    }
}
