/*
 * Binder interface for a measurement service. It covers event logging, user and conditional
 * properties, activity lifecycle notices, screen tracking, session and data-collection settings,
 * and the registration of listeners, interceptors and consent listeners. Every method is void and
 * declares RemoteException, as IInterface binder calls do. Any data the service hands back has to
 * come through an EventListener argument rather than a return value.
 */
package com.galbevio.emoji;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzdy;

import java.util.Map;

public interface MeasurementService extends IInterface {

    void beginAdUnitSession(String event, long delay) throws RemoteException;

    void endSession(String event, long delay) throws RemoteException;

    void logEventWithParams(String origin, String event, Bundle bundle) throws RemoteException;

    /**
     * Takes the same origin, event and Bundle as logEventWithParams, plus a listener and a long.
     */
    void logEventWithCallback(String origin, String event, Bundle params, EventListener eventListener, long delay) throws RemoteException;

    void logEventWithFlags(String origin, String event, Bundle extras, boolean blockHistory, boolean serviceEvent, long timeout) throws RemoteException;

    /**
     * Because the method is void, the answer can only arrive through the EventListener argument.
     */
    void getUserProperties(String origin, String event, boolean action, EventListener eventListener) throws RemoteException;

    void logEventWithListener(Bundle bundle, EventListener eventListener, long delay) throws RemoteException;

    /**
     * Each activity lifecycle call passes the activity wrapped in an ObjectWrapper together with a
     * long; only onActivityCreated also carries a Bundle.
     */
    void onActivityCreated(ObjectWrapper value, Bundle bundle, long delay) throws RemoteException;

    void onActivityDestroyed(ObjectWrapper value, long delay) throws RemoteException;

    void onActivityPaused(ObjectWrapper value, long delay) throws RemoteException;

    void onActivityResumed(ObjectWrapper value, long delay) throws RemoteException;

    void onActivityStarted(ObjectWrapper value, long delay) throws RemoteException;

    /**
     * Takes a raw Map with no type parameters, so the key and value types are not checked here.
     */
    void setUserProperties(Map content) throws RemoteException;

    void setDataCollectionEnabled(boolean action, long maxLength) throws RemoteException;

    void setConditionalUserProperty(Bundle value, long recursivelySanitizeLength) throws RemoteException;

    void getConditionalUserProperties(String eventName, String eventContent, EventListener logLevel) throws RemoteException;

    void getAppInstanceId(EventListener logLevel) throws RemoteException;

    void resetAnalyticsData(long maxLength) throws RemoteException;

    void beginSession(String message, long limit) throws RemoteException;

    void endAdUnitSession(long limit) throws RemoteException;

    /**
     * The two screen-setting variants share the ObjectWrapper and long arguments; one adds a zzdy,
     * the other an EventListener.
     */
    void setCurrentScreenWithConfig(ObjectWrapper value, zzdy metadata, long maxLength) throws RemoteException;

    void setCurrentScreenWithListener(ObjectWrapper value, EventListener rawLog, long maxLength) throws RemoteException;

    void logScreenView(ObjectWrapper activity, String screenName, String screenParams, long logLevel) throws RemoteException;

    void onActivityStopped(ObjectWrapper activity, long delay) throws RemoteException;

    void setMinimumSessionDuration(long item) throws RemoteException;

    void setUserProperty(String origin, String event, ObjectWrapper content, boolean flush, long generateNewUserIfNeeded) throws RemoteException;

    void setEventListenerPolicy(EventListener eventListener, int eventName) throws RemoteException;

    void registerScreenListener(EventListener value) throws RemoteException;

    void unregisterScreenListener(EventListener eventListener) throws RemoteException;

    void registerAppIdListener(EventListener appIdListener) throws RemoteException;

    void unregisterAppIdListener(EventListener content) throws RemoteException;

    /**
     * There is no one-argument unregister counterpart for this call; unregisterListenerForEvent
     * takes a string as well as the listener.
     */
    void registerEventListener(EventListener key) throws RemoteException;

    /**
     * Interceptors have three separate calls: register, unregister and set.
     */
    void registerInterceptor(EventInterceptor listener) throws RemoteException;

    void unregisterEventInterceptor(EventInterceptor value) throws RemoteException;

    void setEventInterceptor(EventInterceptor interceptor) throws RemoteException;

    void registerConsentListener(ConsentListener listener) throws RemoteException;

    void unregisterListenerForEvent(String logImei, EventListener context) throws RemoteException;

    void logHealthData(int priority, String event, ObjectWrapper params, ObjectWrapper provider, ObjectWrapper activity) throws RemoteException;

}
