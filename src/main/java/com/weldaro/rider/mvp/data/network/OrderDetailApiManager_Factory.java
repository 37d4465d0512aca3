/*
 * Builds OrderDetailApiManager instances for Dagger. Each get call creates the manager with its
 * empty constructor, then sets five BaseApiManager fields through BaseApiManager_MembersInjector
 * in a fixed order: activity, rider id, city id, RpcApi and ExpressBffRpcApi. Because
 * OrderDetailApiManager builds its executor only on the first getPictures call, the activity and
 * ids it reads are already injected by the time they are used. Providers are stored once and
 * queried on every get.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.rpc.api.ExpressBffRpcApi;
import com.weldaro.rider.rpc.api.RpcApi;

import dagger.internal.Factory;

import javax.inject.Provider;

 public final class OrderDetailApiManager_Factory implements Factory<OrderDetailApiManager> {
    private final Provider<BaseActivity> attachActivityProvider;
    private final Provider<String> riderIdProvider;
    private final Provider<String> cityIdProvider;
    private final Provider<RpcApi> flashApiProvider;
    private final Provider<ExpressBffRpcApi> expressRpcApiProvider;

    public OrderDetailApiManager_Factory(
            Provider<BaseActivity> attachActivityProvider,
            Provider<String> riderIdProvider,
            Provider<String> cityIdProvider,
            Provider<RpcApi> flashApiProvider,
            Provider<ExpressBffRpcApi> expressRpcApiProvider
    ) {
        this.attachActivityProvider = attachActivityProvider;
        this.riderIdProvider = riderIdProvider;
        this.cityIdProvider = cityIdProvider;
        this.flashApiProvider = flashApiProvider;
        this.expressRpcApiProvider = expressRpcApiProvider;
    }

    @Override
    public OrderDetailApiManager get() {
        // The constructor runs before any injection, which is why the manager leaves reading
        // attachActivity, cityId and riderId to later calls.
        OrderDetailApiManager instance = newOrderDetailApiManager();
        BaseApiManager_MembersInjector.injectAttachActivity(instance, attachActivityProvider.get());
        BaseApiManager_MembersInjector.injectRiderId(instance, riderIdProvider.get());
        BaseApiManager_MembersInjector.injectCityId(instance, cityIdProvider.get());
        BaseApiManager_MembersInjector.injectFlashApi(instance, flashApiProvider.get());
        BaseApiManager_MembersInjector.injectExpressRpcApi(instance, expressRpcApiProvider.get());
        // The manager is handed back only after all five fields are set.
        return instance;
    }

    /**
     * Static shortcut to the constructor; the providers are not called until get.
     */
    public static OrderDetailApiManager_Factory create(
            Provider<BaseActivity> attachActivityProvider,
            Provider<String> riderIdProvider,
            Provider<String> cityIdProvider,
            Provider<RpcApi> flashApiProvider,
            Provider<ExpressBffRpcApi> expressRpcApiProvider
    ) {
        return new OrderDetailApiManager_Factory(attachActivityProvider, riderIdProvider, cityIdProvider, flashApiProvider, expressRpcApiProvider);
    }

    /**
     * Gives an uninjected manager; using it without injecting first leaves attachActivity unset,
     * which the executor later dereferences when a response arrives.
     */
    public static OrderDetailApiManager newOrderDetailApiManager() {
        return new OrderDetailApiManager();
    }
}
