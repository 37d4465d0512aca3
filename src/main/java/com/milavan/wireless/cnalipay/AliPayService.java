package com.milavan.wireless.cnalipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.milavan.wireless.cnalipay.ext.OnPayResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order string through the Alipay SDK off the main thread and reports the outcome on the
 * main thread: resultStatus 9000 is success, anything else a failure with its memo.
 */
public class AliPayService {
    private static final AliPayService INSTANCE = new AliPayService();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AliPayService getInstance() {
        return INSTANCE;
    }

    public void doPay(final Activity activity, final String orderInfo, final OnPayResult onPayResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = parse(new PayTask(activity).pay(orderInfo, true));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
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
        if (TextUtils.isEmpty(raw)) {
            return map;
        }
        for (String part : raw.split(";")) {
            int eq = part.indexOf("={");
            if (eq > 0 && part.endsWith("}")) {
                map.put(part.substring(0, eq), part.substring(eq + 2, part.length() - 1));
            }
        }
        return map;
    }
}
