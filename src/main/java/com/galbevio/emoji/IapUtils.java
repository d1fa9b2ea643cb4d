/*
 * Shared billing helpers. There are two background HandlerThreads that HSIAPManager creates and
 * starts. There is a factory for the bind intent and a way to pick a handler for callbacks. Two
 * readers turn billing response codes into numbers and text.
 */
package com.galbevio.emoji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * IO/OU 线程和 工具方法的封装
 */
public final class IapUtils {
    /**
     * 用于处理订单操作的 Handler 线程
     */
    public static HandlerThread billingThread;


    /**
     * 用于处理查询订单操作的 Handler 线程
     */
    public static HandlerThread queryThread;


    /**
     * 从返回中读取当前 Response 中的 code
     *
     * @param bundle 从 {@link BillingService} 接口查询返回的数据
     * @return 依据 {@link BillingService} 中规定的状态码
     */
    public static int getResponseCode(Bundle bundle) {
        // The code may arrive as Integer or Long; a missing code counts as 0 (OK), and any other
        // type as 6, which getResponseMessage shows as "Error".
        Object response = bundle.get("RESPONSE_CODE");
        if (response == null) {
            Logger.logWarning("LibIAP", "Bundle with null response code, assuming OK (known issue)");
            return 0;
        } else if (response instanceof Integer) {
            return (Integer) response;
        } else if (response instanceof Long) {
            // Long values are narrowed with a plain cast, so a value outside the int range wraps.
            return (int) ((Long) response).longValue();
        } else {
            Logger.logWarning("LibIAP", "Unexpected type for bundle response code. " + response.getClass().getName());
            return 6;
        }
    }

    /**
     * billingService 连接服务的 intent
     *
     * @return 绑定 BillService 服务的入口
     */
    public static Intent createBindIntent() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package makes the intent explicit, which Android requires of intents passed
        // to bindService.
        intent.setPackage("com.android.vending");
        return intent;
    }

    /**
     * 确保 Handler 循环体的绑定
     */
    public static Handler ensureLooperHandler(Handler handler) {
        // A non-null handler is returned unchanged. Otherwise a new handler is built on the
        // calling thread's looper, or on the main looper when the thread has none.
        if (handler == null) {
            if (Looper.myLooper() == null) {
                handler = new Handler(Looper.getMainLooper());
            } else {
                handler = new Handler(Looper.myLooper());
            }
        }
        return handler;
    }


    /**
     * Converts {@link BillingService} response codes to a human-readable string.
     *
     * @param responseCode The response code returned by {@link BillingService}
     * @return A human-readable string describing the response code.
     */
    public static String getResponseMessage(int responseCode) {
        // Each table is split on "/" so that a code's text can be found by computed index.
        String[] responseMessages_No = "ResponseCode:0 desc:OK/ResponseCode:1 desc:User Canceled/ResponseCode:2 desc:Unknown/ResponseCode:3 desc:Billing Unavailable/ResponseCode:4 desc:Item unavailable/ResponseCode:5 desc:Developer Error/ResponseCode:6 desc:Error/ResponseCode:7 desc:Item Already Owned/ResponseCode:8 desc:Item not owned".split("/");
        String[] helperErrorMessages_No = "ResponseCode:0 desc:OK/ResponseCode:-1001 desc:Remote exception during initialization/ResponseCode:-1002 desc:Bad response received/ResponseCode:-1003 desc:Purchase signature verification failed/ResponseCode:-1004 desc:Send intent failed/ResponseCode:-1005 desc:User cancelled/ResponseCode:-1006 desc:Unknown purchase response/ResponseCode:-1007 desc:Missing token/ResponseCode:-1008 desc:Unknown error/ResponseCode:-1009 desc:Subscriptions not available/ResponseCode:-1010 desc:Invalid consumption attempt".split("/");
        String errMessage = "ResponseCode:" + String.valueOf(responseCode) + " desc:Unknown";
        int index;
        // Helper codes count down from -1000: index = -1000 - code, so -1003 gives 3, "Purchase
        // signature verification failed". -1011 gives 11, past the end, and gets " IAB Helper
        // Error" appended. Store codes 0 to 8 index the first table directly; codes -999 to -1 and
        // 9 upward keep "desc:Unknown".
        if (responseCode <= -1000) {
            index = -1000 - responseCode;
            if (index >= 0 && index < helperErrorMessages_No.length) {
                errMessage = helperErrorMessages_No[index];
            }
            else {
                errMessage += " IAB Helper Error";
            }
        } else if (responseCode >= 0 && responseCode < responseMessages_No.length) {
            errMessage = responseMessages_No[responseCode];
        }
        return errMessage;
    }
}
