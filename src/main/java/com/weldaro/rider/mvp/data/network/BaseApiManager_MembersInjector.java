/*
 * Dagger MembersInjector for BaseApiManager. Its static inject methods write the five
 * package-private fields, and the Alipay and Express factories and injectors call these methods
 * instead of assigning the fields themselves. injectMembers reads each provider once per call and
 * sets activity, rider id, city id, flashApi and expressRpcApi in that order.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.rpc.api.ExpressBffRpcApi;
import com.weldaro.rider.rpc.api.RpcApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseApiManager_MembersInjector
    implements MembersInjector<BaseApiManager> {
  private final Provider<BaseActivity> attachActivityProvider;

  private final Provider<String> riderIdProvider;

  private final Provider<String> cityIdProvider;

  private final Provider<RpcApi> flashApiProvider;

  private final Provider<ExpressBffRpcApi> expressRpcApiProvider;

  public BaseApiManager_MembersInjector(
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

  public static MembersInjector<BaseApiManager> create(
      Provider<BaseActivity> attachActivityProvider,
      Provider<String> riderIdProvider,
      Provider<String> cityIdProvider,
      Provider<RpcApi> flashApiProvider,
      Provider<ExpressBffRpcApi> expressRpcApiProvider) {
    return new BaseApiManager_MembersInjector(
        attachActivityProvider,
        riderIdProvider,
        cityIdProvider,
        flashApiProvider,
        expressRpcApiProvider);
  }

  /**
   * Each call takes fresh values from the providers, so injecting the same instance twice can
   * change its activity or ids.
   */
  @Override
  public void injectMembers(BaseApiManager instance) {
    injectAttachActivity(instance, attachActivityProvider.get());
    injectRiderId(instance, riderIdProvider.get());
    injectCityId(instance, cityIdProvider.get());
    injectFlashApi(instance, flashApiProvider.get());
    injectExpressRpcApi(instance, expressRpcApiProvider.get());
  }

  /**
   * Public and static so the subclass factories and injectors can reuse them. Direct assignment
   * works because this class shares a package with BaseApiManager, whose fields have package
   * access.
   */
  public static void injectAttachActivity(
      BaseApiManager instance, BaseActivity attachActivity) {
    instance.attachActivity = attachActivity;
  }

  public static void injectRiderId(BaseApiManager instance, String riderId) {
    instance.riderId = riderId;
  }

  public static void injectCityId(BaseApiManager instance, String cityId) {
    instance.cityId = cityId;
  }

  /**
   * Sets the client that the Alipay and Express executors read as flashApi.
   */
  public static void injectFlashApi(BaseApiManager instance, RpcApi flashApi) {
    instance.flashApi = flashApi;
  }

  /**
   * Sets the client that ExpressBffApiManager's executors call.
   */
  public static void injectExpressRpcApi(
      BaseApiManager instance, ExpressBffRpcApi expressRpcApi) {
    instance.expressRpcApi = expressRpcApi;
  }
}
