/*
 * Dagger Factory for ExpressApiManager. Each get call constructs a new instance and sets its five
 * inherited fields from the providers through BaseApiManager_MembersInjector. Any reuse of
 * instances happens outside this factory, which returns a new object on every call.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.rpc.api.ExpressBffRpcApi;
import com.weldaro.rider.rpc.api.RpcApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpressApiManager_Factory implements Factory<ExpressApiManager> {
  private final Provider<BaseActivity> attachActivityProvider;

  private final Provider<String> riderIdProvider;

  private final Provider<String> cityIdProvider;

  private final Provider<RpcApi> flashApiProvider;

  private final Provider<ExpressBffRpcApi> expressRpcApiProvider;

  public ExpressApiManager_Factory(
      Provider<BaseActivity> attachActivityProvider,
      Provider<String> riderIdProvider,
      Provider<String> cityIdProvider,
      Provider<RpcApi> flashApiProvider,
      Provider<ExpressBffRpcApi> expressRpcApiProvider) {
    this.attachActivityProvider = attachActivityProvider;
    this.riderIdProvider = riderIdProvider;
    this.cityIdProvider = cityIdProvider;
    this.flashApiProvider = flashApiProvider;
    this.expressRpcApiProvider = expressRpcApiProvider;
  }

  @Override
  public ExpressApiManager get() {
    // The empty constructor reads no fields, so constructing before injecting loses nothing here;
    // the executor is created later, on first use.
    ExpressApiManager instance = new ExpressApiManager();
    // Providers are queried in the same order as in BaseApiManager_MembersInjector.injectMembers.
    BaseApiManager_MembersInjector.injectAttachActivity(instance, attachActivityProvider.get());
    BaseApiManager_MembersInjector.injectRiderId(instance, riderIdProvider.get());
    BaseApiManager_MembersInjector.injectCityId(instance, cityIdProvider.get());
    BaseApiManager_MembersInjector.injectFlashApi(instance, flashApiProvider.get());
    BaseApiManager_MembersInjector.injectExpressRpcApi(instance, expressRpcApiProvider.get());
    return instance;
  }

  public static ExpressApiManager_Factory create(
      Provider<BaseActivity> attachActivityProvider,
      Provider<String> riderIdProvider,
      Provider<String> cityIdProvider,
      Provider<RpcApi> flashApiProvider,
      Provider<ExpressBffRpcApi> expressRpcApiProvider) {
    return new ExpressApiManager_Factory(
        attachActivityProvider,
        riderIdProvider,
        cityIdProvider,
        flashApiProvider,
        expressRpcApiProvider);
  }

  /**
   * Returns an instance with no fields set. Callers must set them before pickOrderFromGroup,
   * because the executor captures attachActivity when it is first built.
   */
  public static ExpressApiManager newExpressApiManager() {
    return new ExpressApiManager();
  }
}
