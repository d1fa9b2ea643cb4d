/*
 * Reads two mode strings from a config map into enums: policybreaking_mode into PolicyBreakingMode
 * and adcorner_mode into AdCornerMode. Matching ignores case. A missing key, read as "", null or
 * unknown text falls back to NONE and POLICY respectively.
 */
package com.galbevio.emoji;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PolicyConfig {

    /**
     * The constructor always assigns both fields, so these initial values are replaced.
     */
    PolicyBreakingMode policyMode = PolicyBreakingMode.NONE;
    public AdCornerMode adCornerMode = AdCornerMode.POLICY;

    public PolicyConfig(Map<String, ?> source) {
        super();

        policyMode = PolicyBreakingMode.fromString(MapValues.getStringOrDefault(source, "", new String[] {"policybreaking_mode"}));
        adCornerMode = AdCornerMode.fromString(MapValues.getStringOrDefault(source, "", new String[] {"adcorner_mode"}));
    }

    public String toString() {
        String baseToString = super.toString();
        baseToString += ": { \n\tpolicyMode=" + policyMode.toString();
        baseToString += "\n\tadCornerShow=" + adCornerMode.toString() + "\n}";

        return baseToString;
    }

    public enum PolicyBreakingMode {
        TOAST,
        MIDDLEPAGE,
        NONE;

        private static final HashMap<String, PolicyBreakingMode> lookup  = new HashMap<String, PolicyBreakingMode>();

        static
        {
            // Keys are the constant names uppercased with Locale.ENGLISH, and fromString
            // uppercases its input the same way. So "toast" and "Toast" both find TOAST whatever
            // the device locale, while "middle_page" finds nothing and gives NONE.
            for (PolicyBreakingMode s : EnumSet.allOf(PolicyBreakingMode.class))
                lookup.put(s.toString().toUpperCase(Locale.ENGLISH), s);
        }

        public static PolicyBreakingMode fromString(String value) {
            if (value == null) {
                return NONE;
            }
            PolicyBreakingMode result = lookup.get(value.toUpperCase(Locale.ENGLISH));
            return (result != null) ? result : NONE;
        }
    }

    public enum AdCornerMode {
        POLICY,
        ALLSHOW,
        ALLHIDE;

        private static final HashMap<String, AdCornerMode> lookup  = new HashMap<String, AdCornerMode>();

        static
        {
            // Same case-insensitive lookup as PolicyBreakingMode, e.g. "allShow" gives ALLSHOW and
            // "" gives POLICY.
            for (AdCornerMode s : EnumSet.allOf(AdCornerMode.class))
                lookup.put(s.toString().toUpperCase(Locale.ENGLISH), s);
        }



        public static AdCornerMode fromString(String mode) {
            if (mode == null) {
                return POLICY;
            }
            AdCornerMode result = lookup.get(mode.toUpperCase(Locale.ENGLISH));
            return (result != null) ? result : POLICY;
        }

    }
}
