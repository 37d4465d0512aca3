/*
 * Injects the five base-class fields into a TakePhotoModuleManager that was created elsewhere.
 * Values are fetched from the stored providers on every injectMembers call and passed to the
 * BaseApiManager_MembersInjector setters. The manager's own executor fields are not touched, so
 * they keep their lazy, first-use construction.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.rpc.api.ExpressBffRpcApi;
import com.weldaro.rider.rpc.api.RpcApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TakePhotoModuleManager_MembersInjector implements MembersInjector<TakePhotoModuleManager> {
  private final Provider<BaseActivity> attachActivityProvider;

  private final Provider<String> riderIdProvider;

  private final Provider<String> cityIdProvider;

  private final Provider<RpcApi> flashApiProvider;

  private final Provider<ExpressBffRpcApi> expressRpcApiProvider;

  /**
   * The two String providers are distinguished only by argument position.
   */
  public TakePhotoModuleManager_MembersInjector(Provider<BaseActivity> attachActivityProvider,
      Provider<String> riderIdProvider, Provider<String> cityIdProvider,
      Provider<RpcApi> flashApiProvider, Provider<ExpressBffRpcApi> expressRpcApiProvider) {
    this.attachActivityProvider = attachActivityProvider;
    this.riderIdProvider = riderIdProvider;
    this.cityIdProvider = cityIdProvider;
    this.flashApiProvider = flashApiProvider;
    this.expressRpcApiProvider = expressRpcApiProvider;
  }

  public static MembersInjector<TakePhotoModuleManager> create(
      Provider<BaseActivity> attachActivityProvider, Provider<String> riderIdProvider,
      Provider<String> cityIdProvider, Provider<RpcApi> flashApiProvider,
      Provider<ExpressBffRpcApi> expressRpcApiProvider) {
    return new TakePhotoModuleManager_MembersInjector(attachActivityProvider, riderIdProvider, cityIdProvider, flashApiProvider, expressRpcApiProvider);
  }

  @Override
  public void injectMembers(TakePhotoModuleManager instance) {
    // If injection runs again after initRpc, the executors keep the attachActivity they captured,
    // but riderId and cityId take the new values the next time excute runs.
    BaseApiManager_MembersInjector.injectAttachActivity(instance, attachActivityProvider.get());
    BaseApiManager_MembersInjector.injectRiderId(instance, riderIdProvider.get());
    BaseApiManager_MembersInjector.injectCityId(instance, cityIdProvider.get());
    BaseApiManager_MembersInjector.injectFlashApi(instance, flashApiProvider.get());
    BaseApiManager_MembersInjector.injectExpressRpcApi(instance, expressRpcApiProvider.get());
  }
}
