/*
 * Supplies PassBackWaybillPresenterImpl instances. get constructs the presenter, then sets the
 * base composite disposable, the order-operation API manager and the host BaseActivity, each taken
 * from its own provider. The three providers are fixed at construction and queried again on every
 * get call.
 */
package com.weldaro.rider.mvp.ui.capture.operation;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class PassBackWaybillPresenterImpl_Factory implements Factory<PassBackWaybillPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<OrderOperationApiManager> orderOperationApiManagerProvider;

  /**
   * Provides the BaseActivity that submit uses to start the launcher, set the result and finish,
   * and that onIntentReady uses for its Weex event id.
   */
  private final Provider<BaseActivity> activityProvider;

  public PassBackWaybillPresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider,
      Provider<BaseActivity> activityProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.orderOperationApiManagerProvider = orderOperationApiManagerProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public PassBackWaybillPresenterImpl get() {
    PassBackWaybillPresenterImpl instance = new PassBackWaybillPresenterImpl();
    // The dependencies are fields set after construction. The empty constructor uses none of them,
    // and they are first needed by onIntentReady or submit.
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    PassBackWaybillPresenterImpl_MembersInjector.injectOrderOperationApiManager(instance, orderOperationApiManagerProvider.get());
    PassBackWaybillPresenterImpl_MembersInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static PassBackWaybillPresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider,
      Provider<BaseActivity> activityProvider) {
    return new PassBackWaybillPresenterImpl_Factory(compositeDisposableProvider, orderOperationApiManagerProvider, activityProvider);
  }

  /**
   * Creates a bare presenter whose API manager and activity stay null until injected, although
   * submit and onIntentReady use both.
   */
  public static PassBackWaybillPresenterImpl newPassBackWaybillPresenterImpl() {
    return new PassBackWaybillPresenterImpl();
  }
}
