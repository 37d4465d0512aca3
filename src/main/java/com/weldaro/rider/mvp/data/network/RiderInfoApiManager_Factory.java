/*
 * Creates RiderInfoApiManager objects for the dependency graph. get() builds the object with its
 * no-argument constructor and then writes the five inherited fields from their providers. This
 * means any work done inside that constructor sees those fields still unset. Each get() returns a
 * distinct instance.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.rpc.api.ExpressBffRpcApi;
import com.weldaro.rider.rpc.api.RpcApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RiderInfoApiManager_Factory implements Factory<RiderInfoApiManager> {
  private final Provider<BaseActivity> attachActivityProvider;

  private final Provider<String> riderIdProvider;

  private final Provider<String> cityIdProvider;

  private final Provider<RpcApi> flashApiProvider;

  private final Provider<ExpressBffRpcApi> expressRpcApiProvider;

  public RiderInfoApiManager_Factory(Provider<BaseActivity> attachActivityProvider,
      Provider<String> riderIdProvider, Provider<String> cityIdProvider,
      Provider<RpcApi> flashApiProvider, Provider<ExpressBffRpcApi> expressRpcApiProvider) {
    this.attachActivityProvider = attachActivityProvider;
    this.riderIdProvider = riderIdProvider;
    this.cityIdProvider = cityIdProvider;
    this.flashApiProvider = flashApiProvider;
    this.expressRpcApiProvider = expressRpcApiProvider;
  }

  @Override
  public RiderInfoApiManager get() {
    RiderInfoApiManager instance = new RiderInfoApiManager();
    // Every provider is asked once here, so providers that return new objects give each manager
    // its own activity, ids and API clients.
    BaseApiManager_MembersInjector.injectAttachActivity(instance, attachActivityProvider.get());
    BaseApiManager_MembersInjector.injectRiderId(instance, riderIdProvider.get());
    BaseApiManager_MembersInjector.injectCityId(instance, cityIdProvider.get());
    BaseApiManager_MembersInjector.injectFlashApi(instance, flashApiProvider.get());
    BaseApiManager_MembersInjector.injectExpressRpcApi(instance, expressRpcApiProvider.get());
    return instance;
  }

  /**
   * The argument order is fixed: activity, rider id, city id, flashApi, expressRpcApi; the two
   * String providers cannot be told apart by type.
   */
  public static RiderInfoApiManager_Factory create(Provider<BaseActivity> attachActivityProvider,
      Provider<String> riderIdProvider, Provider<String> cityIdProvider,
      Provider<RpcApi> flashApiProvider, Provider<ExpressBffRpcApi> expressRpcApiProvider) {
    return new RiderInfoApiManager_Factory(attachActivityProvider, riderIdProvider, cityIdProvider, flashApiProvider, expressRpcApiProvider);
  }

  /**
   * Only constructs the object, leaving all five injectable fields for a members injector to fill.
   */
  public static RiderInfoApiManager newRiderInfoApiManager() {
    return new RiderInfoApiManager();
  }
}
