/*
 * Declares the calls served over Binder by AppMeasurementServiceStub, where each method is tied to
 * one transaction code. They cover event logging, user and conditional properties, screen
 * tracking, exposure begin and end, and app identifiers.
 */
package com.galbevio.emoji;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;
import java.util.Map;

public interface AppMeasurementService extends IInterface {
    void beginAdUnitExposure(String str);

    void clearConditionalUserProperty(String str, String str2, Bundle bundle);

    void endAdUnitExposure(String str);

    long generateEventId();

    String getAppIdOrigin();

    String getAppInstanceId();

    List getConditionalUserProperties(String str, String str2);

    String getCurrentScreenClass();

    String getCurrentScreenName();

    String getGmpAppId();

    int getMaxUserProperties(String str);

    Map getUserProperties(String str, String str2, boolean z);

    void logEvent(String str, String str2, Bundle bundle);

    void performAction(Bundle bundle);

    Bundle performActionWithResponse(Bundle bundle);

    void setConditionalUserProperty(Bundle bundle);

    /**
     * ObjectWrapper arguments cross the process boundary as strong binders, and the stub turns
     * them back into wrappers with ObjectWrapper.Stub.asInterface.
     */
    void setCurrentScreen(ObjectWrapper objectWrapper, String str, String str2);

    void setEventListener(String str, String str2, ObjectWrapper objectWrapper);
}
