/*
 * Supplies OrderOperationApiManager instances to Dagger. It keeps five providers, and on each get
 * it creates a new manager, then pushes one value from each provider into the inherited
 * BaseApiManager fields through BaseApiManager_MembersInjector.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.rpc.api.ExpressBffRpcApi;
import com.weldaro.rider.rpc.api.RpcApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderOperationApiManager_Factory implements Factory<OrderOperationApiManager> {
    private final Provider<BaseActivity> attachActivityProvider;

    private final Provider<String> riderIdProvider;

    private final Provider<String> cityIdProvider;

    private final Provider<RpcApi> flashApiProvider;

    private final Provider<ExpressBffRpcApi> expressRpcApiProvider;

    public OrderOperationApiManager_Factory(Provider<BaseActivity> attachActivityProvider, Provider<String> riderIdProvider, Provider<String> cityIdProvider, Provider<RpcApi> flashApiProvider, Provider<ExpressBffRpcApi> expressRpcApiProvider) {
        this.attachActivityProvider = attachActivityProvider;
        this.riderIdProvider = riderIdProvider;
        this.cityIdProvider = cityIdProvider;
        this.flashApiProvider = flashApiProvider;
        this.expressRpcApiProvider = expressRpcApiProvider;
    }

    @Override
    public OrderOperationApiManager get() {
        // Every get builds a separate manager, and each provider is queried again. A provider that
        // returns different ids over time therefore gives differently configured managers.
        OrderOperationApiManager instance = new OrderOperationApiManager();
        // Injection happens after the empty constructor returns, so the manager's fields are only
        // ready once all five calls finish.
        BaseApiManager_MembersInjector.injectAttachActivity(instance, attachActivityProvider.get());
        BaseApiManager_MembersInjector.injectRiderId(instance, riderIdProvider.get());
        BaseApiManager_MembersInjector.injectCityId(instance, cityIdProvider.get());
        BaseApiManager_MembersInjector.injectFlashApi(instance, flashApiProvider.get());
        BaseApiManager_MembersInjector.injectExpressRpcApi(instance, expressRpcApiProvider.get());
        return instance;
    }

    /**
     * Wraps the five providers without calling any of them. Values are fetched only when get runs.
     */
    public static OrderOperationApiManager_Factory create(Provider<BaseActivity> attachActivityProvider, Provider<String> riderIdProvider, Provider<String> cityIdProvider, Provider<RpcApi> flashApiProvider, Provider<ExpressBffRpcApi> expressRpcApiProvider) {
        return new OrderOperationApiManager_Factory(attachActivityProvider, riderIdProvider, cityIdProvider, flashApiProvider, expressRpcApiProvider);
    }

    /**
     * Returns a manager with no fields injected. It needs injectMembers before any request can be
     * built.
     */
    public static OrderOperationApiManager newOrderOperationApiManager() {
        return new OrderOperationApiManager();
    }
}
