/*
 * Base for typed API requests that run themselves through the HTTP engine held by the CNSdk
 * singleton. Callers can run a request at once with connect or wrap it as a workflow Action or
 * StartAction. The engine is looked up when the request runs, not when the object is created.
 */
package com.milavan.bluetoothsdk.net;

import com.milavan.bluetoothsdk.CNSdk;
import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;

import workflow.action.Action;
import workflow.action.StartAction;

public abstract class ApiAction<T> extends ApiParam<T> {

    public ApiAction() {        super();    }

    /**
     * Runs the request synchronously on the calling thread and returns the wrapped result.
     */
    public TopDataWrap<T> connect() {
        return CNSdk.getInstance().getHttpEngine().connectOptData(this);
    }

    /**
     * Returns an Action that ignores its input p and yields the unwrapped TopData, unlike action,
     * which yields TopDataWrap.
     */
    public <P> Action<P, TopData<T>> fullAction() {
            return new Action<P, TopData<T>>() {
            @Override
            public TopData<T> call(P p) {
                return CNSdk.getInstance().getHttpEngine().connect(ApiAction.this);
            }
        };
    }

    public <P> Action<P, TopDataWrap<T>> action() {
        return new Action<P, TopDataWrap<T>>() {
            @Override
            public TopDataWrap<T> call(P p) {
                return CNSdk.getInstance().getHttpEngine().connectOptData(ApiAction.this);
            }
        };
    }

    /**
     * The engine builds the StartAction, so starting a workflow chain is left to it.
     */
    public StartAction<TopDataWrap<T>> startAction() {
        return CNSdk.getInstance().getHttpEngine().createDataAction(this);
    }


}
