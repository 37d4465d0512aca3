/*
 * Singleton facade over IEventService, following the same pattern as the container SDK. Each of
 * the four wrappers calls checkService with its own method name and delegates only when that
 * returns true. Otherwise it returns false. getService and getServiceName expose the service and
 * the name "IEventService" to HxApiSdk.
 */
package com.milavan.wireless.hybridx.ecology.api.event;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxEventSdk extends HxApiSdk {

    /**
     * Service that all four wrappers delegate to. It reaches HxApiSdk only through getService.
     */
    IEventService iEventService;

    public static HxEventSdk getInstance() {

        return HxEventSdk.InstanceHolder.INSTANCE;
    }

    private HxEventSdk() {
        super();
    }

    @Override
    public IProvider getService() {
        return iEventService;
    }

    @Override
    public String getServiceName() {
        return IEventService.class.getSimpleName();
    }

    /**
     * 添加事件监听
     */
    public boolean onEvent(String activityId, String eventName, EventListener listener) throws HeApiException {
        if (checkService("onEvent")) {
            // The listener object is passed through unchanged. Whether it is stored, and for how
            // long, is decided by the service.
            return iEventService.onEvent(activityId, eventName, listener);
        }
        return false;
    }

    /**
     * 移除事件监听
     */
    public boolean offEvent(String activityId, String eventName, String listenerId) throws HeApiException {
        if (checkService("offEvent")) {
            return iEventService.offEvent(activityId, eventName, listenerId);
        }
        return false;
    }

    /**
     * 发送事件到指定页面
     */
    public boolean postEvent(String activityId, String eventName, Object eventData) throws HeApiException {
        if (checkService("postEvent")) {
            return iEventService.postEvent(activityId, eventName, eventData);
        }
        return false;
    }

    /**
     * 发送全局事件
     */
    public boolean postGlobalEvent(String eventName, Object eventData) throws HeApiException {
        if (checkService("postGlobalEvent")) {
            return iEventService.postGlobalEvent(eventName, eventData);
        }
        return false;
    }

    /**
     * 延迟初始化单例
     */
    private static class InstanceHolder {
        /**
         * The JVM creates this instance once, on the first getInstance call, when InstanceHolder
         * is initialized.
         */
        static HxEventSdk INSTANCE = new HxEventSdk();
    }
}
