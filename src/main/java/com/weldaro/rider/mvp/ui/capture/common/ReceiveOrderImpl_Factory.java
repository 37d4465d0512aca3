/*
 * Builds ReceiveOrderImpl instances for Dagger. get() calls the no-argument constructor, then sets
 * the activity and the API manager through the static setters of ReceiveOrderImpl_MembersInjector.
 * Each get() reads both providers again, so whether instances share dependencies depends on how
 * those providers are scoped.
 */
package com.weldaro.rider.mvp.ui.capture.common;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiveOrderImpl_Factory implements Factory<ReceiveOrderImpl> {
  private final Provider<BaseActivity> activityProvider;

  private final Provider<OrderOperationApiManager> orderOperationApiManagerProvider;

  public ReceiveOrderImpl_Factory(
      Provider<BaseActivity> activityProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    this.activityProvider = activityProvider;
    this.orderOperationApiManagerProvider = orderOperationApiManagerProvider;
  }

  @Override
  public ReceiveOrderImpl get() {
    // Fields are assigned only after construction, so the constructor cannot rely on them.
    ReceiveOrderImpl instance = new ReceiveOrderImpl();
    ReceiveOrderImpl_MembersInjector.injectActivity(instance, activityProvider.get());
    ReceiveOrderImpl_MembersInjector.injectOrderOperationApiManager(
        instance, orderOperationApiManagerProvider.get());
    return instance;
  }

  public static ReceiveOrderImpl_Factory create(
      Provider<BaseActivity> activityProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    return new ReceiveOrderImpl_Factory(activityProvider, orderOperationApiManagerProvider);
  }

  /**
   * Returns an instance with both fields still null; the caller must inject them before use.
   */
  public static ReceiveOrderImpl newReceiveOrderImpl() {
    return new ReceiveOrderImpl();
  }
}
