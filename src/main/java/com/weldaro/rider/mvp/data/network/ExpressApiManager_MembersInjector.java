/*
 * Dagger MembersInjector for an already built ExpressApiManager. Each of the five field writes
 * goes through BaseApiManager_MembersInjector's static setters, since ExpressApiManager adds no
 * injected fields.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.rpc.api.ExpressBffRpcApi;
import com.weldaro.rider.rpc.api.RpcApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExpressApiManager_MembersInjector
    implements MembersInjector<ExpressApiManager> {
  private final Provider<BaseActivity> attachActivityProvider;

  private final Provider<String> riderIdProvider;

  private final Provider<String> cityIdProvider;

  private final Provider<RpcApi> flashApiProvider;

  private final Provider<ExpressBffRpcApi> expressRpcApiProvider;

  public ExpressApiManager_MembersInjector(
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

  /**
   * Only keeps the providers; no values are read until injectMembers runs.
   */
  public static MembersInjector<ExpressApiManager> create(
      Provider<BaseActivity> attachActivityProvider,
      Provider<String> riderIdProvider,
      Provider<String> cityIdProvider,
      Provider<RpcApi> flashApiProvider,
      Provider<ExpressBffRpcApi> expressRpcApiProvider) {
    return new ExpressApiManager_MembersInjector(
        attachActivityProvider,
        riderIdProvider,
        cityIdProvider,
        flashApiProvider,
        expressRpcApiProvider);
  }

  /**
   * Injecting after pickOrderFromGroup has run changes the ids and client the executor reads on
   * its next request, but not the activity that was passed to its constructor.
   */
  @Override
  public void injectMembers(ExpressApiManager instance) {
    // The order matches the other injectors: activity, rider id, city id, flashApi, expressRpcApi.
    // Each provider's get runs once per call.
    BaseApiManager_MembersInjector.injectAttachActivity(instance, attachActivityProvider.get());
    BaseApiManager_MembersInjector.injectRiderId(instance, riderIdProvider.get());
    BaseApiManager_MembersInjector.injectCityId(instance, cityIdProvider.get());
    BaseApiManager_MembersInjector.injectFlashApi(instance, flashApiProvider.get());
    BaseApiManager_MembersInjector.injectExpressRpcApi(instance, expressRpcApiProvider.get());
  }
}
