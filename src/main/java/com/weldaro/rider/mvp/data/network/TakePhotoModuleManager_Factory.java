/*
 * Supplies TakePhotoModuleManager objects. get() constructs the object and then sets the inherited
 * activity, ids and API fields from the five providers, in constructor parameter order. Because
 * the executors are built lazily, an instance returned here still has none; they appear on the
 * first getConfigForPicture call, after these fields are set.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.rpc.api.ExpressBffRpcApi;
import com.weldaro.rider.rpc.api.RpcApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TakePhotoModuleManager_Factory implements Factory<TakePhotoModuleManager> {
  private final Provider<BaseActivity> attachActivityProvider;

  private final Provider<String> riderIdProvider;

  private final Provider<String> cityIdProvider;

  private final Provider<RpcApi> flashApiProvider;

  private final Provider<ExpressBffRpcApi> expressRpcApiProvider;

  public TakePhotoModuleManager_Factory(Provider<BaseActivity> attachActivityProvider,
      Provider<String> riderIdProvider, Provider<String> cityIdProvider,
      Provider<RpcApi> flashApiProvider, Provider<ExpressBffRpcApi> expressRpcApiProvider) {
    this.attachActivityProvider = attachActivityProvider;
    this.riderIdProvider = riderIdProvider;
    this.cityIdProvider = cityIdProvider;
    this.flashApiProvider = flashApiProvider;
    this.expressRpcApiProvider = expressRpcApiProvider;
  }

  @Override
  public TakePhotoModuleManager get() {
    TakePhotoModuleManager instance = new TakePhotoModuleManager();
    // Each provider is called once per get(), so every returned manager gets its own snapshot of
    // the current values.
    BaseApiManager_MembersInjector.injectAttachActivity(instance, attachActivityProvider.get());
    BaseApiManager_MembersInjector.injectRiderId(instance, riderIdProvider.get());
    BaseApiManager_MembersInjector.injectCityId(instance, cityIdProvider.get());
    BaseApiManager_MembersInjector.injectFlashApi(instance, flashApiProvider.get());
    BaseApiManager_MembersInjector.injectExpressRpcApi(instance, expressRpcApiProvider.get());
    return instance;
  }

  /**
   * riderIdProvider and cityIdProvider are both Provider<String>, so only their position keeps
   * them from being swapped.
   */
  public static TakePhotoModuleManager_Factory create(
      Provider<BaseActivity> attachActivityProvider, Provider<String> riderIdProvider,
      Provider<String> cityIdProvider, Provider<RpcApi> flashApiProvider,
      Provider<ExpressBffRpcApi> expressRpcApiProvider) {
    return new TakePhotoModuleManager_Factory(attachActivityProvider, riderIdProvider, cityIdProvider, flashApiProvider, expressRpcApiProvider);
  }

  /**
   * Bare construction with no injection; using it without a members injector leaves attachActivity
   * null when initRpc later builds the executors.
   */
  public static TakePhotoModuleManager newTakePhotoModuleManager() {
    return new TakePhotoModuleManager();
  }
}
