package com.milavan.wireless.hybridx.framework.he;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public interface IHybridContext {

    String MINI_GLOBAL_EVENT = "HxMiniGlobalEventName";

    /**
     * 获取上下文
     *
     * @return
     */
    Context getContext();

    /**
     * 获取Activity
     *
     * @return
     */
    Activity getActivity();

    /**
     * 获取domain
     *
     * @return
     */
    String getDomain();

    /**
     * 获取method
     *
     * @return
     */
    String getMethod();

    /**
     * 获取params
     *
     * @return
     */
    String getParams();

    /**
     * 获取options
     *
     * @return
     */
    String getOptions();

    /**
     * get HybridApi
     *
     * @return
     */
    IHybridApi getHybridApi();

    /**
     * Activity结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @param hybridContext
     */
    void onActivityResult(int requestCode, int resultCode, final Intent data, final IHybridContext hybridContext);

    long getStartTime();

    void setStartTime(long startTime);

    Map<String ,Object> getExtraInfo();

    /**
     * 返回成功
     *
     * @param data
     */
    void onSuccess(String data);

    /**
     * 返回成功(保持在线)
     *
     * @param data
     */
    void onSuccessKeepAlive(String data);

    /**
     * 返回失败
     *
     * @param data
     */
    void onFailure(String data);

    /**
     * 返回失败（保持在线）
     *
     * @param data
     */
    void onFailureKeepAlive(String data);

    /**
     * 获取容器类型
     *
     * @return
     */
    String containerType();
}
