package com.galbevio.emoji;

/** Whether the function bar offers the bold/italic text-style button (remote config Application.BoldItalic.Enabled). */
public final class BoldItalicConfig {
    private BoldItalicConfig() {
    }

    public static boolean isEnabled() {
        return RemoteConfig.getBoolean(false, "Application", "BoldItalic", "Enabled");
    }
}
