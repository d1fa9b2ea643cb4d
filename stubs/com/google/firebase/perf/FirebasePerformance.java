// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf), which is an outside
// service: traces are kept in memory and nothing is sent. a() = getInstance(), a(name) = newTrace.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public final class FirebasePerformance {
    private static final FirebasePerformance instance = new FirebasePerformance();

    public static FirebasePerformance a() {
        return instance;
    }

    public static Trace a(String traceName) {
        return new Trace(traceName);
    }
}
