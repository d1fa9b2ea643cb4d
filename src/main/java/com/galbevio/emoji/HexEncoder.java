/*
 * Lazily creates a singleton and fills the static hexDigits table with the bytes of the sixteen
 * lowercase hex digits. getInstance calls init only while no instance exists.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

public final class HexEncoder {
    private static byte[] hexDigits;
    private static volatile HexEncoder instance;

    private HexEncoder() {
    }

    public static HexEncoder getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    public static void init() {
        String str = null;
        // isEmpty(null) returns true, so the digit string is always assigned before getBytes.
        if (TextUtils.isEmpty(null)) {
            str = "0123456789abcdef";
        }
        // Reassigned on every init call, including calls made after the instance already exists.
        hexDigits = str.getBytes();
        if (instance == null) {
            synchronized (HexEncoder.class) {
                if (instance == null) {
                    instance = new HexEncoder();
                }
            }
        }
    }
}
