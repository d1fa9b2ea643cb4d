// Stand-in for Criteo Publisher SDK 3.x (com.criteo.publisher.Criteo): SDK start only.
package com.criteo.publisher;

import android.app.Application;

public class Criteo {
    private static Criteo instance;
    private final String publisherId;

    private Criteo(String publisherId) {
        this.publisherId = publisherId;
    }

    public static Criteo init(Application application, String criteoPublisherId) {
        if (application == null || criteoPublisherId == null || criteoPublisherId.isEmpty()) {
            throw new IllegalArgumentException("Criteo publisher id must not be empty");
        }
        if (instance == null) {
            instance = new Criteo(criteoPublisherId);
        }
        return instance;
    }

    public static Criteo getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must call Criteo.init() first");
        }
        return instance;
    }

    public String getPublisherId() {
        return publisherId;
    }
}
