/*
 * Bridges front-end event calls to the HxEventSdk singleton. onEvent and offEvent key listeners by
 * page, event name and a caller-chosen id. postEvent targets the calling page, while
 * postGlobalEvent sends no page key. onEvent registers a listener that replies through
 * _successKeepAlive each time an event arrives, and it holds the hybrid context only weakly. The
 * other three methods reply once with {"success": boolean}. Validation fails with 1001 for a blank
 * eventName and 1002 for a blank id before the SDK is reached.
 */
package com.milavan.wireless.hybridx.ecology.api.event;

import android.app.Activity;

import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.lang.ref.WeakReference;

/**
 * 事件信道管理，对外提供两组接口：
 发送事件--postEvent、postGlobalEvent
 接收事件--onEvent、offEvent
 *
 * event.onEvent --注册事件监听，事件到达时持续回调
 event.offEvent --移除事件监听
 event.postEvent --需要指定是哪一个容器发起的事件
 event.postGlobalEvent --不需要指定容器
 */
@HeDomain(name = "event")
public class HxEventApi extends CustomApi {

    @HeMethod
    public void onEvent(final IHybridContext hybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        final String eventName = jsonUtil.getParamString("eventName", null);
        final String id = jsonUtil.getParamString("id", null);
        final Activity activity = hybridContext.getActivity();
        String _activityId = null;
        if (null != activity) {
            // The page key is the Activity's hashCode as a decimal string; for example, hash
            // 123456789 gives "123456789". offEvent and postEvent derive it the same way, so their
            // keys match those used at registration for the same Activity. With no Activity, null
            // is passed.
            _activityId = String.valueOf(activity.hashCode());
        }
        final String activityId = _activityId;

        // The check trims, so names or ids made only of whitespace are rejected too.
        if (StringUtil.isTrimEmptyOrNull(eventName)) {
            _failure(hybridContext, "1001", "eventName is null");
            return;
        }

        if (StringUtil.isTrimEmptyOrNull(id)) {
            _failure(hybridContext, "1002", "id is null");
            return;
        }

        // The listener is handed to the SDK and may outlive this call. A weak reference keeps it
        // from holding the hybrid context reachable.
        final WeakReference<IHybridContext> contextReference = new WeakReference<>(hybridContext);
        try {
            // The SDK's boolean result is not used here. On success the front end gets no reply at
            // registration, only later event deliveries.
            HxEventSdk.getInstance().onEvent(activityId, eventName, new EventListener() {
                private WeakReference<IHybridContext> reference = contextReference;

                @Override
                public String getId() {
                    // offEvent passes this same front-end id as listenerId, which is how a
                    // specific listener is matched for removal.
                    return id;
                }

                @Override
                public void onEvent(Object data) {
                    // 容器仍存活时，将事件数据回调给前端
                    if (null != reference.get()) {
                        JsonUtil jsonUtil = new JsonUtil();
                        jsonUtil.addParamObject("data", data);
                        _successKeepAlive(reference.get(), jsonUtil.buildParamJSONObject());
                    }
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    @HeMethod
    public void offEvent(final IHybridContext hybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));

        final String eventName = jsonUtil.getParamString("eventName", null);
        final String id = jsonUtil.getParamString("id", null);
        final Activity activity = hybridContext.getActivity();
        String _activityId = null;
        if (null != activity) {
            _activityId = String.valueOf(activity.hashCode());
        }
        final String activityId = _activityId;

        if (StringUtil.isTrimEmptyOrNull(eventName)) {
            _failure(hybridContext, "1001", "eventName is null");
            return;
        }

        if (StringUtil.isTrimEmptyOrNull(id)) {
            _failure(hybridContext, "1002", "id is null");
            return;
        }

        try {
            // The result depends on the page key, the name and the id together. The id alone from
            // another page does not match the same registration key.
            boolean result = HxEventSdk.getInstance().offEvent(activityId, eventName, id);

            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamBoolean("success", result);
            _success(hybridContext, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }

    }

    @HeMethod
    public void postEvent(final IHybridContext hybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));

        final String eventName = jsonUtil.getParamString("eventName", null);
        final Activity activity = hybridContext.getActivity();
        String _activityId = null;
        if (null != activity) {
            _activityId = String.valueOf(activity.hashCode());
        }
        final String activityId = _activityId;

        if (StringUtil.isTrimEmptyOrNull(eventName)) {
            _failure(hybridContext, "1001", "eventName is null");
            return;
        }

        // "eventData" is optional and defaults to null, so an event can be posted without data.
        Object paramObject = jsonUtil.getParamObject("eventData", null);

        try {
            // Sends to the page keyed by this caller's own Activity hash, or with a null key when
            // the context has no Activity.
            boolean result = HxEventSdk.getInstance().postEvent(activityId, eventName, paramObject);

            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamBoolean("success", result);
            _success(hybridContext, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    @HeMethod
    public void postGlobalEvent(final IHybridContext hybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));

        final String eventName = jsonUtil.getParamString("eventName", null);

        if (StringUtil.isTrimEmptyOrNull(eventName)) {
            _failure(hybridContext, "1001", "eventName is null");
            return;
        }

        Object paramObject = jsonUtil.getParamObject("eventData", null);

        try {
            // No page key is passed here; the target set is left to the service.
            boolean result = HxEventSdk.getInstance().postGlobalEvent(eventName, paramObject);

            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamBoolean("success", result);
            _success(hybridContext, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }
}
