package com.milavan.wireless.toast.config;

import com.milavan.wireless.toast.ToastParams;

/**
 *
 * Toast 拦截器接口
 *
 */
public interface IToastInterceptor {

    /**
     * 拦截了一个Toast框的显示
     *
     * @param toastParams     Toast 对象
     * @return                true ：拦截                  false：不拦截
     */
    boolean intercept(ToastParams toastParams);
}
