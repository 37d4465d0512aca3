/*
 * Fills the injected fields of an IdentityValidationPresenterImpl that already exists, acting as
 * Dagger's MembersInjector. injectMembers asks each of the four providers once and writes the base
 * CompositeDisposable first, then the order and rider API managers, then the activity. The static
 * inject methods assign the presenter's package-private fields directly, which needs this class to
 * sit in the same package, and the factory reuses them when it builds a new presenter.
 */
package com.weldaro.rider.mvp.ui.validation;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class IdentityValidationPresenterImpl_MembersInjector
        implements MembersInjector<IdentityValidationPresenterImpl> {
  /**
   * Kept as providers so a value is obtained each time injectMembers runs, not when the injector
   * is made.
   */
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<OrderOperationApiManager> orderOperationApiManagerProvider;

  private final Provider<RiderInfoApiManager> riderInfoApiManagerProvider;

  private final Provider<BaseActivity> activityProvider;

  public IdentityValidationPresenterImpl_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider,
      Provider<RiderInfoApiManager> riderInfoApiManagerProvider,
      Provider<BaseActivity> activityProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.orderOperationApiManagerProvider = orderOperationApiManagerProvider;
    this.riderInfoApiManagerProvider = riderInfoApiManagerProvider;
    this.activityProvider = activityProvider;
  }

  /**
   * Only stores the providers; no field of any presenter changes until injectMembers is called.
   */
  public static MembersInjector<IdentityValidationPresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider,
      Provider<RiderInfoApiManager> riderInfoApiManagerProvider,
      Provider<BaseActivity> activityProvider) {
    return new IdentityValidationPresenterImpl_MembersInjector(compositeDisposableProvider,
        orderOperationApiManagerProvider, riderInfoApiManagerProvider, activityProvider);
  }

  @Override
  public void injectMembers(IdentityValidationPresenterImpl instance) {
    // The base class field is set first, in the same order the factory uses.
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectOrderOperationApiManager(instance, orderOperationApiManagerProvider.get());
    injectRiderInfoApiManager(instance, riderInfoApiManagerProvider.get());
    injectActivity(instance, activityProvider.get());
  }

  /**
   * Each static setter assigns its argument as is, with no null check, and can be called on its
   * own to replace one dependency.
   */
  public static void injectOrderOperationApiManager(IdentityValidationPresenterImpl instance,
      OrderOperationApiManager orderOperationApiManager) {
    instance.orderOperationApiManager = orderOperationApiManager;
  }

  public static void injectRiderInfoApiManager(IdentityValidationPresenterImpl instance,
      RiderInfoApiManager riderInfoApiManager) {
    instance.riderInfoApiManager = riderInfoApiManager;
  }

  public static void injectActivity(IdentityValidationPresenterImpl instance,
      BaseActivity activity) {
    instance.activity = activity;
  }
}
