package com.milavan.wireless.hybridx.ecology.api.event;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;

/**
 * Provider behind the event.* API. Activity ids are activity hashCode strings and may be null when
 * the context has no activity. Listeners are identified by their getId value.
 */
public interface IEventService extends IProvider {

    String DEFAULT_GROUP_ID = "default_group_id";

    /**
     * 添加事件监听
     * @param activityId：activity_hashcode
     * @param eventName：事件类型
     * @param eventListener：监听器
     */
    boolean onEvent(String activityId, String eventName, EventListener eventListener);

    /**
     * 移除事件监听
     */
    boolean offEvent(String activityId, String eventName, String eventListenerId);


    /**
     * 在指定的页面进行指定类型的事件发射
     * @param activityId：activity_hashcode
     * @param eventName：事件类型
     * @param eventData：事件data
     */
    boolean postEvent(String activityId, String eventName, Object eventData);

    /**
     * 发射全局事件
     * @param eventName：事件类型
     * @param eventData：事件data
     */
    boolean postGlobalEvent(String eventName, Object eventData);

}
