/*
 * Holds the injected rider id, city id, activity and two RPC API clients for the network managers,
 * and offers a chain of execute overloads that look up an RpcExcutor by integer type and start it.
 * Each shorter overload fills in a default and delegates: first a null listener, then a shown
 * progress dialog, then an asynchronous start. Subclasses decide which types exist by overriding
 * findExcutor, and a null result makes the execute call a silent no-op. mtopExecute does the same
 * for MtopRpcExcutor, whose lookup returns null unless a subclass overrides it.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.model.MtopRequestParams;
import com.weldaro.rider.mvp.di.anno.Qualifier.CityId;
import com.weldaro.rider.mvp.di.anno.Qualifier.ExpressRpcApi;
import com.weldaro.rider.mvp.di.anno.Qualifier.FlashApi;
import com.weldaro.rider.mvp.di.anno.Qualifier.RiderId;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.ExpressBffRpcApi;
import com.weldaro.rider.rpc.api.RpcApi;

import javax.inject.Inject;

public abstract class BaseApiManager {
    @Inject
    @FlashApi
    RpcApi flashApi;
    @Inject
    @ExpressRpcApi
    ExpressBffRpcApi expressRpcApi;
    @Inject
    @RiderId
    String riderId;
    @Inject
    @CityId
    String cityId;
    @Inject
    BaseActivity attachActivity;


    /**
     * Setters return this so they can be chained; each one overwrites the value that injection
     * set.
     */
    public BaseApiManager attachActivity(BaseActivity activity) {
        this.attachActivity = activity;
        return this;
    }

    public BaseApiManager setRiderId(String riderId) {
        this.riderId = riderId;
        return this;
    }

    public BaseApiManager setCityId(String cityId) {
        this.cityId = cityId;
        return this;
    }

    public BaseApiManager setFlashRpcApi(RpcApi flashApi) {
        this.flashApi = flashApi;
        return this;
    }

    public void execute(int type, Object params) {
        // Shortest form: it passes a null listener, and the next overloads default showDialog to
        // true and isSync to false.
        execute(type, params, null);
    }

    public void execute(int type, Object params, ApiListener apiListener) {
        execute(type, params, apiListener, true);
    }

    /**
     * @param type 动态工具方法查找的唯一标识
     */
    public void execute(int type, Object params, ApiListener apiListener, boolean showDialog) {
        execute(type, params, apiListener, showDialog, false);
    }

    /**
     * @param progressText 自定义转圈标语
     */
    public void execute(int type, Object params, ApiListener apiListener, boolean showDialog, String progressText) {
        // Unlike the overload without progressText, this one goes through the six-argument form,
        // which also sets the progress text on the executor.
        execute(type, params, apiListener, showDialog, false, progressText);
    }

    /**
     * 按 type 查找对应的 RpcExcutor 并执行, 找不到时不做任何事
     *
     * @param type  分发类型
     * @param isSync 为 true 时使用 startApiSync, 否则使用 startApi
     */
    public void execute(int type, Object params, ApiListener apiListener, boolean showDialog, boolean isSync) {
        // A new lookup on each call; whether the executor is new or reused depends on the
        // subclass's findExcutor.
        RpcExcutor rpcExcutor = findExcutor(type);
        if (rpcExcutor != null) {
            // Set before starting, so the executor sees this call's choice.
            rpcExcutor.setShowProgressDialog(showDialog);
            if (isSync) {
                rpcExcutor.startApiSync(apiListener, params);
            } else {
                rpcExcutor.startApi(apiListener, params);
            }
        }
    }

    public void execute(int type, Object params, ApiListener apiListener, boolean showDialog, boolean isSync, String progressText) {
        RpcExcutor rpcExcutor = findExcutor(type);
        if (rpcExcutor != null) {
            // Applies the progress text before the dialog flag and the start, then makes the same
            // sync choice as the five-argument form.
            rpcExcutor.setProgressText(progressText);
            rpcExcutor.setShowProgressDialog(showDialog);
            if (isSync) {
                rpcExcutor.startApiSync(apiListener, params);
            } else {
                rpcExcutor.startApi(apiListener, params);
            }
        }
    }

    public void mtopExecute(int type, MtopRequestParams mtopRequestParams, ApiListener apiListener, boolean showDialog, String progressText) {
        MtopRpcExcutor mtopRpcExcutor = findMtopExcutor(type);
        if (mtopRpcExcutor != null) {
            mtopRpcExcutor.setProgressText(progressText);
            mtopRpcExcutor.setShowProgressDialog(showDialog);
            mtopRpcExcutor.start(apiListener, mtopRequestParams);
        }
    }

    public MtopRpcExcutor findMtopExcutor(int type) {
        return null;
    }

    public abstract RpcExcutor findExcutor(int type);
}
