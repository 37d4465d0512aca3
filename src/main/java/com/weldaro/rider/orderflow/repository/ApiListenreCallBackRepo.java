/*
 * Keeps a process-wide registry of ApiListener callbacks in a static ConcurrentHashMap. Each entry
 * is keyed by an operation type's alias, an underscore and a caller key. Callers register with
 * addCallBackApiListener and later fetch the same listener through getApiListener, passing the
 * same key and type. Entries are dropped one at a time, by exact or substring match on the
 * composite key, or all at once. The add, single-entry remove and get methods do nothing on
 * invalid arguments, and the getter returns null in that case.
 */
package com.weldaro.rider.orderflow.repository;

import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.rider.orderflow.OperationTypeEnum;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiListenreCallBackRepo {
    public static final String FROM_HEMA_ORDER_MANAGER = "from_hema_order_manager";
    public static final String FROM_ORDER_CANCEL_MANAGER = "from_order_cancel_manager";
    public static final String FROM_ENTRY_CODE_DIALOG = "from_entry_code_dialog";
    public static final String FROM_ORDER_LIST = "from_order_list";
    public static final String FROM_ORDER_DETAIL = "from_order_detail";

    /**
     * Lint-checked set of origin tags: a String annotated with ApiListenerFrom is limited to these
     * five constants.
     */
    @StringDef({FROM_HEMA_ORDER_MANAGER, FROM_ORDER_LIST, FROM_ORDER_DETAIL, FROM_ENTRY_CODE_DIALOG, FROM_ORDER_CANCEL_MANAGER})
    @interface ApiListenerFrom {
    }

    /**
     * Static, so entries outlive any single screen until they are removed. ConcurrentHashMap
     * allows the removal-while-iterating done by the loops below.
     */
    private static ConcurrentHashMap<String, ApiListener> apiListenerRepo = new ConcurrentHashMap<String, ApiListener>();

    public static void addCallBackApiListener(String key, OperationTypeEnum operationTypeEnum, ApiListener apiListener) {
        //判断参数合法性
        if (TextUtils.isEmpty(key) || operationTypeEnum == null || TextUtils.isEmpty(operationTypeEnum.getAlias())
                || apiListener == null) {
            return;
        }
        // Composite key, e.g. alias A and key 42 give A_42. A second add with the same pair
        // replaces the earlier listener.
        String distinctKey = operationTypeEnum.getAlias() + "_" + key;
        apiListenerRepo.put(distinctKey, apiListener);
        CNLog.d("ApiListenerRepo.add->" + apiListenerRepo.size());
    }



    /**
     * 清除多个回调
     * @param fromKey
     * @param fromLike
     */
    public static void removeApiListener(String fromKey, boolean fromLike) {
        for (Map.Entry<String, ApiListener> entry : apiListenerRepo.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // With fromLike, the match is a substring test on the whole composite key, so fromKey
            // 42 removes both A_42 and B_42. Otherwise only an exact composite key such as A_42
            // matches.
            boolean match = fromLike ? key.contains(fromKey) : TextUtils.equals(key, fromKey);
            if (apiListenerRepo.get(key) != null && match) {
                apiListenerRepo.remove(key);
            }
        }
        CNLog.d("ApiListenerRepo.remove->" + apiListenerRepo.size());
    }
    public static void clearAllApiListener() {
        for (Map.Entry<String, ApiListener> entry : apiListenerRepo.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (apiListenerRepo.get(key) != null) {
                apiListenerRepo.remove(key);
            }
        }
        CNLog.d("ApiListenerRepo.clear->" + apiListenerRepo.size());
    }
    public static void removeApiListener(String key, OperationTypeEnum operationTypeEnum) {
        //判断参数合法性
        if (TextUtils.isEmpty(key) || operationTypeEnum == null || TextUtils.isEmpty(operationTypeEnum.getAlias())) {
            return;
        }
        // Rebuilds the same composite key that addCallBackApiListener uses. Removing a key that is
        // absent changes nothing.
        String distinctKey = operationTypeEnum.getAlias() + "_" + key;
        if (apiListenerRepo.get(distinctKey) != null) {
            apiListenerRepo.remove(distinctKey);
        }
    }

    public static ApiListener getApiListener(String key, OperationTypeEnum operationTypeEnum) {
        //判断参数合法性
        if (TextUtils.isEmpty(key) || operationTypeEnum == null || TextUtils.isEmpty(operationTypeEnum.getAlias())) {
            return null;
        }
        String distinctKey = operationTypeEnum.getAlias() + "_" + key;
        return apiListenerRepo.get(distinctKey);
    }
}
