/*
 * Fills the two @Inject fields of an already built ReceiveOrderImpl. injectMembers reads one value
 * from each provider and passes it to the matching static setter, and ReceiveOrderImpl_Factory
 * uses those same setters after construction. The setters write the package-private fields
 * directly, which only works because this class shares the handler's package.
 */
package com.weldaro.rider.mvp.ui.capture.common;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiveOrderImpl_MembersInjector
    implements MembersInjector<ReceiveOrderImpl> {
  private final Provider<BaseActivity> activityProvider;

  private final Provider<OrderOperationApiManager> orderOperationApiManagerProvider;

  public ReceiveOrderImpl_MembersInjector(
      Provider<BaseActivity> activityProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    this.activityProvider = activityProvider;
    this.orderOperationApiManagerProvider = orderOperationApiManagerProvider;
  }

  /**
   * Returns a new injector bound to the given providers.
   */
  public static MembersInjector<ReceiveOrderImpl> create(
      Provider<BaseActivity> activityProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    return new ReceiveOrderImpl_MembersInjector(activityProvider, orderOperationApiManagerProvider);
  }

  @Override
  public void injectMembers(ReceiveOrderImpl instance) {
    // The activity is set before the API manager, and each call asks both providers for a value
    // again.
    injectActivity(instance, activityProvider.get());
    injectOrderOperationApiManager(instance, orderOperationApiManagerProvider.get());
  }

  /**
   * Plain assignment with no null check, so passing null leaves the field null.
   */
  public static void injectActivity(ReceiveOrderImpl instance, BaseActivity activity) {
    instance.activity = activity;
  }

  /**
   * Overwrites any manager set earlier on the same instance.
   */
  public static void injectOrderOperationApiManager(
      ReceiveOrderImpl instance, OrderOperationApiManager orderOperationApiManager) {
    instance.orderOperationApiManager = orderOperationApiManager;
  }
}
