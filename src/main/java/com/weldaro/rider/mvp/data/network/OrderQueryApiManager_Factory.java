/*
 * Supplies OrderQueryApiManager instances to Dagger. Each get creates a new manager and sets its
 * five inherited BaseApiManager fields from the stored providers.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.rpc.api.ExpressBffRpcApi;
import com.weldaro.rider.rpc.api.RpcApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderQueryApiManager_Factory implements Factory<OrderQueryApiManager> {
    private final Provider<BaseActivity> attachActivityProvider;

    private final Provider<String> riderIdProvider;

    private final Provider<String> cityIdProvider;

    private final Provider<RpcApi> flashApiProvider;

    private final Provider<ExpressBffRpcApi> expressRpcApiProvider;

    public OrderQueryApiManager_Factory(Provider<BaseActivity> attachActivityProvider, Provider<String> riderIdProvider, Provider<String> cityIdProvider, Provider<RpcApi> flashApiProvider, Provider<ExpressBffRpcApi> expressRpcApiProvider) {
        this.attachActivityProvider = attachActivityProvider;
        this.riderIdProvider = riderIdProvider;
        this.cityIdProvider = cityIdProvider;
        this.flashApiProvider = flashApiProvider;
        this.expressRpcApiProvider = expressRpcApiProvider;
    }

    @Override
    public OrderQueryApiManager get() {
        // A new instance on each call; nothing is shared or cached between calls.
        OrderQueryApiManager instance = new OrderQueryApiManager();
        // The injection order follows the provider fields. Each provider is read once per
        // instance, so providers that change between calls give managers with different ids.
        BaseApiManager_MembersInjector.injectAttachActivity(instance, attachActivityProvider.get());
        BaseApiManager_MembersInjector.injectRiderId(instance, riderIdProvider.get());
        BaseApiManager_MembersInjector.injectCityId(instance, cityIdProvider.get());
        BaseApiManager_MembersInjector.injectFlashApi(instance, flashApiProvider.get());
        BaseApiManager_MembersInjector.injectExpressRpcApi(instance, expressRpcApiProvider.get());
        return instance;
    }

    /**
     * Keeps the providers without querying them. Values are read only on get.
     */
    public static OrderQueryApiManager_Factory create(Provider<BaseActivity> attachActivityProvider, Provider<String> riderIdProvider, Provider<String> cityIdProvider, Provider<RpcApi> flashApiProvider, Provider<ExpressBffRpcApi> expressRpcApiProvider) {
        return new OrderQueryApiManager_Factory(attachActivityProvider, riderIdProvider, cityIdProvider, flashApiProvider, expressRpcApiProvider);
    }

    /**
     * Returns an uninjected manager. Its flashApi, cityId and riderId stay unset until its members
     * are injected.
     */
    public static OrderQueryApiManager newOrderQueryApiManager() {
        return new OrderQueryApiManager();
    }
}
