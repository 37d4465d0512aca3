/*
 * Sets the two injected fields of a PrintExpressPaperImpl that already exists: the order API
 * manager and the activity. injectMembers reads both providers on each call, in that order, and
 * passes the values to the static setters. The factory uses the same setters, so a handler built
 * either way ends up with the same fields.
 */
package com.weldaro.rider.mvp.ui.capture.common;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrintExpressPaperImpl_MembersInjector implements MembersInjector<PrintExpressPaperImpl> {
  private final Provider<OrderOperationApiManager> orderOperationApiManagerProvider;

  private final Provider<BaseActivity> activityProvider;

  public PrintExpressPaperImpl_MembersInjector(
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider,
      Provider<BaseActivity> activityProvider) {
    this.orderOperationApiManagerProvider = orderOperationApiManagerProvider;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<PrintExpressPaperImpl> create(
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider,
      Provider<BaseActivity> activityProvider) {
    return new PrintExpressPaperImpl_MembersInjector(orderOperationApiManagerProvider, activityProvider);
  }

  /**
   * Calling this again on the same handler replaces both fields with fresh values from the
   * providers.
   */
  @Override
  public void injectMembers(PrintExpressPaperImpl instance) {
    injectOrderOperationApiManager(instance, orderOperationApiManagerProvider.get());
    injectActivity(instance, activityProvider.get());
  }

  public static void injectOrderOperationApiManager(PrintExpressPaperImpl instance,
      OrderOperationApiManager orderOperationApiManager) {
    instance.orderOperationApiManager = orderOperationApiManager;
  }

  /**
   * No null check; a null activity makes printExpressPaper(ScannerResult) return before showing
   * the dialog.
   */
  public static void injectActivity(PrintExpressPaperImpl instance, BaseActivity activity) {
    instance.activity = activity;
  }
}
