/*
 * Remembers whether the privacy agreement was accepted, using a private SharedPreferences file
 * plus a static in-memory flag.
 */
package com.milavan.sdk.base.utils;

import android.content.Context;

/**
 * Description: 隐私条约协议管理  <br>
 */
public class PrivacyAgreementShareStore {

    private static final String PRIVACY_AGREEMENT_STORE = "PRIVACY_AGREEMENT_STORE";
    private static final String READ_PRIVACY_AGGREMENT = "read_privacy_agreement";

    private static boolean isAgree = false;

    /**
     * 用户已经阅读协议
     *
     * @param context
     */
    public static void agreePrivacy(Context context){
        isAgree = true;//优先更新内存
        // apply persists the value asynchronously, so isAgreePrivacy returning true right away
        // depends on the in-memory flag.
        context.getSharedPreferences(PRIVACY_AGREEMENT_STORE, Context.MODE_PRIVATE).edit().putBoolean(READ_PRIVACY_AGGREMENT, true).apply();
    }

    /**
     * 检查用户是否阅读过协议
     *
     * @param context
     * @return true 为已阅读
     */
    public static boolean isAgreePrivacy(Context context){
        // Once true, the flag is never cleared and later calls skip storage; a false result is
        // read again from storage on every call.
        if (isAgree) {
            return true;
        }

        isAgree = context.getSharedPreferences(PRIVACY_AGREEMENT_STORE, Context.MODE_PRIVATE).getBoolean(READ_PRIVACY_AGGREMENT, false);
        return isAgree;
    }
}
