/*
 * Builds a new PrintExpressPaperImpl on each get() by calling its no-argument constructor and then
 * setting the order API manager and the activity. Both providers are read on every call, so each
 * handler has its own resolved values. CommonCapturePresenterImpl reaches this through a lazy, so
 * get() runs only when a type-1 scan reply arrives.
 */
package com.weldaro.rider.mvp.ui.capture.common;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrintExpressPaperImpl_Factory implements Factory<PrintExpressPaperImpl> {
  private final Provider<OrderOperationApiManager> orderOperationApiManagerProvider;

  private final Provider<BaseActivity> activityProvider;

  public PrintExpressPaperImpl_Factory(
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider,
      Provider<BaseActivity> activityProvider) {
    this.orderOperationApiManagerProvider = orderOperationApiManagerProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public PrintExpressPaperImpl get() {
    // Fields are set after construction, so the constructor cannot use them.
    PrintExpressPaperImpl instance = new PrintExpressPaperImpl();
    PrintExpressPaperImpl_MembersInjector.injectOrderOperationApiManager(instance, orderOperationApiManagerProvider.get());
    PrintExpressPaperImpl_MembersInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static PrintExpressPaperImpl_Factory create(
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider,
      Provider<BaseActivity> activityProvider) {
    return new PrintExpressPaperImpl_Factory(orderOperationApiManagerProvider, activityProvider);
  }

  /**
   * Returns a handler with no fields set; using it uninjected leaves activity null, so
   * printExpressPaper(ScannerResult) returns early.
   */
  public static PrintExpressPaperImpl newPrintExpressPaperImpl() {
    return new PrintExpressPaperImpl();
  }
}
