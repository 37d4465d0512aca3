package com.milavan.wireless.hybridx.ecology.api.event;

import com.alibaba.fastjson.JSONObject;
import com.milavan.pigeon.OnMessageListener;

/**
 * Listener registration and posting keyed by event name, using the pigeon OnMessageListener and
 * fastjson JSONObject payloads.
 */
public interface IHxEventService {

    /**
     * 添加一个监听事件
     *
     * @param eventName 事件名称
     * @param onMessageListener 事件通知回调
     */
    void onEvent(String eventName, OnMessageListener onMessageListener);

    /**
     * 移除一个已加过的监听事件
     *
     * @param eventName 事件名称
     * @param onMessageListener 事件通知回调
     */
    void offEvent(String eventName, OnMessageListener onMessageListener);

    /**
     * 移除所有某事件的回调监听
     *
     * @param eventName 事件名称
     */
    void offEvent(String eventName);

    /**
     * 发送一个事件到某事件名上
     *
     * @param eventName 事件名称
     * @param eventData 事件内容
     */
    void postEvent(String eventName, JSONObject eventData);
}
