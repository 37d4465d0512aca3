/*
 * Builds ExpressBffApiManager instances for Dagger. Each get call creates a fresh manager with its
 * no-argument constructor, then fills five fields declared on BaseApiManager through the static
 * setters of BaseApiManager_MembersInjector. The order is activity, rider id, city id, RpcApi and
 * ExpressBffRpcApi. The providers are kept from construction and queried again on every get, so
 * whether two managers share an activity or id depends on how those providers are scoped.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.rpc.api.ExpressBffRpcApi;
import com.weldaro.rider.rpc.api.RpcApi;

import dagger.internal.Factory;

import javax.inject.Provider;

 public final class ExpressBffApiManager_Factory implements Factory<ExpressBffApiManager> {
    private final Provider<BaseActivity> attachActivityProvider;
    private final Provider<String> riderIdProvider;
    private final Provider<String> cityIdProvider;
    /**
     * Supplies the RpcApi that ends up in the manager's flashApi field via injectFlashApi.
     */
    private final Provider<RpcApi> flashApiProvider;
    private final Provider<ExpressBffRpcApi> expressRpcApiProvider;

    public ExpressBffApiManager_Factory(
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
    public ExpressBffApiManager get() {
        // The object exists before any field is set, so the constructor must not read the injected
        // fields; they are still unset at that point.
        ExpressBffApiManager instance = newExpressBffApiManager();
        BaseApiManager_MembersInjector.injectAttachActivity(instance, attachActivityProvider.get());
        BaseApiManager_MembersInjector.injectRiderId(instance, riderIdProvider.get());
        BaseApiManager_MembersInjector.injectCityId(instance, cityIdProvider.get());
        BaseApiManager_MembersInjector.injectFlashApi(instance, flashApiProvider.get());
        BaseApiManager_MembersInjector.injectExpressRpcApi(instance, expressRpcApiProvider.get());
        // The instance is returned only after all five setters have run.
        return instance;
    }

    /**
     * Static entry point that does nothing beyond the constructor call; the providers are stored
     * as given and not called yet.
     */
    public static ExpressBffApiManager_Factory create(
            Provider<BaseActivity> attachActivityProvider,
            Provider<String> riderIdProvider,
            Provider<String> cityIdProvider,
            Provider<RpcApi> flashApiProvider,
            Provider<ExpressBffRpcApi> expressRpcApiProvider
    ) {
        return new ExpressBffApiManager_Factory(attachActivityProvider, riderIdProvider, cityIdProvider, flashApiProvider, expressRpcApiProvider);
    }

    /**
     * Returns a bare manager with nothing injected; a caller using it directly has to inject the
     * five fields itself, for example through ExpressBffApiManager_MembersInjector.
     */
    public static ExpressBffApiManager newExpressBffApiManager() {
        return new ExpressBffApiManager();
    }
}
