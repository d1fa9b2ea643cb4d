/*
 * Starts and stops Firebase Performance traces, doing the trace work inside runnables handed to
 * PackageNames.execute under one fixed name. A started trace is kept in a static map under the
 * string form of its identity hash code. stopTrace takes that key, removes the trace, optionally
 * adds an attribute and stops it. Attributes are added only when both key and value are non-empty,
 * so the single-argument overloads never add one.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;
import java.util.Map;

public final class Tracer {
    private static Map<String, Trace> traces = new HashMap<>();
    private static String lastTraceId;

    public static String startTrace(final String traceName) {
        return startTrace(traceName, null, null);
    }

    public static String startTrace(final String traceName, final String attrKey, final String attrValue) {
        lastTraceId = "";
        PackageNames.execute(new Runnable() {
            @Override
            public void run() {
                Logger.debugTagged("AcbFirebasePerformanceManager", "startTrace " + traceName);
                FirebasePerformance.a();
                Trace trace = FirebasePerformance.a(traceName);
                if(!TextUtils.isEmpty(attrKey) && !TextUtils.isEmpty(attrValue)) trace.putAttribute(attrKey, attrValue);
                // The key is the trace object's identity hash code as a decimal string, the form
                // stopTrace expects.
                int id = System.identityHashCode(trace);
                traces.put(String.valueOf(id), trace);
                trace.start();
                Logger.debugTagged("AcbFirebasePerformanceManager", "startTrace done " + traceName);
                lastTraceId = String.valueOf(id);
            }
        }, "AcbFirebasePerformanceManager");
        return lastTraceId;
    }

    public static void stopTrace(final String traceId) {
        stopTrace(traceId, null, null);
    }

    public static void stopTrace(final String traceId, final String attrKey, final String attrValue) {
        Logger.debugTagged("AcbFirebasePerformanceManager", "endTrace " + traceId);

        // A null or empty id returns without scheduling anything; an unknown or already stopped id
        // finds nothing in the map, so the runnable does nothing.
        if (traces != null && !TextUtils.isEmpty(traceId)) {
            PackageNames.execute(new Runnable() {
                @Override
                public void run() {
                    Trace trace = traces.remove(traceId);
                    if (trace != null) {
                        if(!TextUtils.isEmpty(attrKey) && !TextUtils.isEmpty(attrValue)) trace.putAttribute(attrKey, attrValue);
                        trace.stop();
                        Logger.debugTagged("AcbFirebasePerformanceManager", "endTrace done " + traceId);
                    }
                }
            }, "AcbFirebasePerformanceManager");
        }

    }
}
