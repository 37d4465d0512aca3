package com.milavan.wireless.toast.config;

import android.app.Application;

import com.milavan.wireless.toast.ToastParams;

/**
 *
 * Toast 策略接口
 *
 */
public interface IToastStrategy {

    /**
     * 注册策略
     */
    void registerStrategy(Application application);

    /**
     * 根据 ToastParams 创建一个 Toast 对象
     */
    IToast createToast(ToastParams params);

    /**
     * 显示 Toast
     */
    void showToast(ToastParams toastParams);

    /**
     * 取消 Toast
     */
    void cancelToast();

}
