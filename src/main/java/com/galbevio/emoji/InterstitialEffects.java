/*
 * Maps effect names to interstitial layout resources case-insensitively, with EXPRESS_1 as the
 * fallback for unknown names.
 */
package com.galbevio.emoji;

import java.util.HashMap;
import java.util.Locale;

public final class InterstitialEffects {
    public enum Effect {
        EXPRESS_1(R.layout.acb_express_interstitial_effect_1),
        EXPRESS_2(R.layout.acb_express_interstitial_effect_2);

        private static final HashMap<String, Effect> effectsByName = new HashMap<>();

        static {
            for(Effect e : values()) {
                // Keys are lower-cased constant names, for example "express_2".
                effectsByName.put(e.toString().toLowerCase(Locale.ENGLISH), e);
            }
        }
        public int layoutRes;
        Effect(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        /**
         * Example: "Express_2" becomes "express_2" and maps to EXPRESS_2, while "fade" maps to
         * EXPRESS_1; a null name throws NullPointerException.
         */
        public static Effect fromName(String name) {
            Effect result = effectsByName.get(name.toLowerCase(Locale.ENGLISH));
            if(result == null) {
                result = EXPRESS_1;
            }
            return result;
        }
    }
}
