/*
 * Gates ad preloading on an optional ChanceSource. tryPreload passes a chance and ad type to the
 * shared AdPreloader only when a source is set, reports itself enabled and lists that chance name.
 * With no source set, nothing is preloaded.
 */
package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.List;

public class PreloadGate {
    private static volatile PreloadGate instance;

    /**
     * Supplies the on/off switch and the allowed chance names that tryPreload checks.
     */
    public interface ChanceSource {
        boolean isEnabled();
        List<String> getChanceNames();
    }

    private ChanceSource source;

    private PreloadGate() {}

    public static PreloadGate getInstance() {
        if (instance == null) {
            synchronized (PreloadGate.class) {
                if (instance == null) {
                    instance = new PreloadGate();
                }
            }
        }
        return instance;
    }

    public final void tryPreload(String chance, int adType) {
        if (isSourceReady()) {
            if (isChanceListed(chance)) {
                AdPreloader.getInstance().preload(chance, adType);
            }
        }
    }

    private boolean isChanceListed(String str) {
        // Matching uses List.contains, so it is exact and case-sensitive.
        return loadChanceNames().contains(str);
    }

    private boolean isSourceReady() {
        return source != null && source.isEnabled();
    }

    private List<String> loadChanceNames() {
        // Copies the source list on each call, so later changes to the source's list do not affect
        // a check already in progress.
        return source == null ? new ArrayList<>() : new ArrayList<>(source.getChanceNames());
    }
}
