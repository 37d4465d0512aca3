/*
 * Wraps the Alipay SDK for payment and for authorization. doPay runs PayTask on a new thread,
 * turns its result string into a map with parse and posts the outcome to the main thread.
 * bindAliPay and signOnly store the activity and callback in shared fields, then loadSign fetches
 * a sign string with GetAlipaySignRequest. requestAuth runs AuthTask with that string on a worker
 * thread and sends the raw result to mHandler as a message. Because the instance is a singleton,
 * those fields hold only the most recent caller's activity and callback.
 */
package com.milavan.login.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.request.GetAlipaySignRequest;
import com.milavan.login.service.callback.IAliPayCallback;
import com.milavan.login.support.CNLog;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.wireless.cnalipay.ext.OnPayResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import workflow.a.a;
import workflow.d;
import workflow.j;

public class AliPayService {

    private static final String TAG = AliPayService.class.getSimpleName();
    /**
     * Eager singleton, so every caller shares mActivity and mCallback.
     */
    private static final AliPayService INSTANCE = new AliPayService();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by bindAliPay, unBindAliPay and signOnly, then read later by the auth thread and the
     * error handler, so a second call before the first flow ends changes where the first flow
     * reports.
     */
    private IAliPayCallback mCallback;
    private Activity mActivity;

    public static AliPayService getInstance() {
        return INSTANCE;
    }

    /**
     * Pays an order string through the Alipay SDK off the main thread and reports the outcome on
     * the main thread: resultStatus 9000 is success, anything else a failure with its memo.
     */
    public void doPay(final Activity activity, final String orderInfo, final OnPayResult onPayResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the SDK returns, which is why it runs on this worker
                // thread rather than the main thread.
                final Map<String, String> result = parse(new PayTask(activity).pay(orderInfo, true));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null listener the payment still runs; only the report is dropped.
                        if (onPayResult == null) {
                            return;
                        }
                        if ("9000".equals(result.get("resultStatus"))) {
                            onPayResult.onSuccess(result);
                        } else {
                            onPayResult.onFail(result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }

    /** Splits "key={value};key={value}" into a map. */
    static Map<String, String> parse(String raw) {
        Map<String, String> map = new HashMap<>();
        // Null or empty input yields an empty map, so doPay's lookup of resultStatus gets null and
        // the payment counts as a failure.
        if (TextUtils.isEmpty(raw)) {
            return map;
        }
        // For "resultStatus={9000};memo={ok}" the parts are resultStatus={9000} and memo={ok},
        // giving resultStatus to 9000 and memo to ok.
        for (String part : raw.split(";")) {
            int eq = part.indexOf("={");
            // eq > 0 drops parts with an empty key or without "={"; parts not ending in "}" are
            // dropped too, and a later duplicate key overwrites an earlier one.
            if (eq > 0 && part.endsWith("}")) {
                // The key is the text before "={"; the value runs from two characters past it up
                // to, but not including, the closing brace.
                map.put(part.substring(0, eq), part.substring(eq + 2, part.length() - 1));
            }
        }
        return map;
    }

    public void bindAliPay(Activity activity, IAliPayCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
        // Type 1 selects onBindFailed if loading the sign fails.
        loadSign(1);
    }

    public void unBindAliPay(Activity activity, IAliPayCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
    }

    public void signOnly(Activity activity, IAliPayCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
        // With type 4, a failed sign load calls neither onBindFailed nor onUnBindFailed.
        loadSign(4);
    }

    private void loadSign(final int type) {
        j innerHandler = j.a();
        // Each sign request gets a fresh random UUID.
        innerHandler.d(new GetAlipaySignRequest(UUID.randomUUID().toString()).startAction())
                .e(new a<TopDataWrap<String>, String>() {
                    @Override
                    public String call(TopDataWrap<String> data) {
                        // The sign string in data.data goes straight to requestAuth, which starts
                        // authorization on its own thread; the same string is returned as this
                        // step's value.
                        String auth = data.data;
                        requestAuth(type, auth);
                        return auth;
                    }
                })
                .a(new d() {
                    @Override
                    public void onError(Throwable e) {
                        // The type decides which failure callback gets the message; with a null
                        // mCallback the error is dropped.
                        String errorMsg = e.getMessage();
                        if (mCallback != null) {
                            if (1 == type) {
                                mCallback.onBindFailed(errorMsg);
                            } else if (2 == type) {
                                mCallback.onUnBindFailed(errorMsg);
                            }
                        }
                    }
                }).h();
    }

    private void requestAuth(final int flowType, final String authInfo) {
        CNLog.i(TAG, "支付宝拉起SDK： " + authInfo);
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // Lowers this worker's priority while AuthTask.auth blocks waiting for the user to
                // finish in the SDK.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                // Reads mActivity when the thread runs, so it uses whatever activity the latest
                // bind or signOnly call stored.
                AuthTask authTask = new AuthTask(mActivity);
                String result = authTask.auth(authInfo, false);
                Message msg = new Message();
                // 1 equals SDK_AUTH_FLAG, the only what value mHandler acts on.
                msg.what = 1;
                Bundle msgBundle = new Bundle();
                msgBundle.putString("result", result);
                // flowType travels with the result so the handler can tell which flow produced it.
                msgBundle.putInt("flowType", flowType);
                msg.setData(msgBundle);
                mHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    try {
                        Bundle msgBundle = msg.getData();
                        String resultStr = msgBundle.getString("result");
                        int flowType = msgBundle.getInt("flowType");

                        CNLog.i(TAG, "allipay auth result received");

                        // AlipayAuthResult parses the raw string; success needs both resultStatus
                        // 9000 and resultCode 200.
                        AlipayAuthResult authResult = new AlipayAuthResult(resultStr);
                        String resultStatus = authResult.getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000") &&
                                TextUtils.equals(authResult.getResultCode(), "200")) {
                            // authorization succeeded; nothing further is done here
                        } else {
                            // Both branches only log the result; no callback is invoked from this
                            // handler.
                            if (TextUtils.equals(resultStatus, "6001")) {
                                CNLog.w(TAG, "Alipay authResult: " + authResult);
                            } else {
                                CNLog.w(TAG, "Alipay authResult: " + authResult);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading or parsing the result is printed and
                        // swallowed, so the handler keeps running.
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Has to stay equal to the msg.what that requestAuth sets.
     */
    public static final int SDK_AUTH_FLAG = 1;
}
