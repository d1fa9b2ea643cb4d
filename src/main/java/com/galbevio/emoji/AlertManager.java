package com.galbevio.emoji;

import java.util.HashMap;
import java.util.Map;

/**
 * The alerts the app shows (such as "RateAlert"), each by name, and whether a session has started.
 */
public final class AlertManager {
    private static final AlertManager instance = new AlertManager();
    private final Map<String, AlertConfig> alerts = new HashMap<>();
    public boolean sessionStarted;

    public static AlertManager getInstance() {
        return instance;
    }

    public synchronized AlertConfig getAlert(String name) {
        AlertConfig alert = alerts.get(name);
        if (alert == null) {
            alert = new AlertConfig(name);
            alerts.put(name, alert);
        }
        return alert;
    }
}
