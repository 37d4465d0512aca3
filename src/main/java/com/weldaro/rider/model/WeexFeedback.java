package com.weldaro.rider.model;

/**
 * Wraps a WeexData payload together with its channel name and a result string.
 */
public class WeexFeedback {
    /**
     * 渠道 goToMsg  所有地址自己去maven 地址查看使用
     */
    public String channel;
    /**
     * 回传数据
     */
    public WeexData data;

    /**
     * 结果  ok
     */
    public String result;

}
