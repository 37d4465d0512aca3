/*
 * Builds IdentityValidationPresenterImpl instances as a Dagger Factory: each get() calls the empty
 * constructor, then fills the injected fields from four providers. The CompositeDisposable goes
 * into the BasePresenter field first, then the two API managers and the activity through the
 * static setters of the members injector. Each get() asks every provider once and returns a fresh
 * presenter, so no instance is shared between calls.
 */
package com.weldaro.rider.mvp.ui.validation;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class IdentityValidationPresenterImpl_Factory
        implements Factory<IdentityValidationPresenterImpl> {
  /**
   * Providers are kept instead of values, so the objects are fetched only when get() builds a
   * presenter.
   */
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<OrderOperationApiManager> orderOperationApiManagerProvider;

  private final Provider<RiderInfoApiManager> riderInfoApiManagerProvider;

  private final Provider<BaseActivity> activityProvider;

  public IdentityValidationPresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider,
      Provider<RiderInfoApiManager> riderInfoApiManagerProvider,
      Provider<BaseActivity> activityProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.orderOperationApiManagerProvider = orderOperationApiManagerProvider;
    this.riderInfoApiManagerProvider = riderInfoApiManagerProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public IdentityValidationPresenterImpl get() {
    // Construction comes first because the fields are written straight onto the new object, and
    // the constructor itself sets nothing.
    IdentityValidationPresenterImpl instance = newIdentityValidationPresenterImpl();
    BasePresenter_MembersInjector.injectCompositeDisposable(instance,
        compositeDisposableProvider.get());
    IdentityValidationPresenterImpl_MembersInjector.injectOrderOperationApiManager(instance,
        orderOperationApiManagerProvider.get());
    IdentityValidationPresenterImpl_MembersInjector.injectRiderInfoApiManager(instance,
        riderInfoApiManagerProvider.get());
    IdentityValidationPresenterImpl_MembersInjector.injectActivity(instance,
        activityProvider.get());
    return instance;
  }

  /**
   * Static wiring entry that only stores the four providers; nothing is fetched until get() runs.
   */
  public static IdentityValidationPresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider,
      Provider<RiderInfoApiManager> riderInfoApiManagerProvider,
      Provider<BaseActivity> activityProvider) {
    return new IdentityValidationPresenterImpl_Factory(compositeDisposableProvider,
        orderOperationApiManagerProvider, riderInfoApiManagerProvider, activityProvider);
  }

  /**
   * Plain construction with no injection, so a caller using only this gets null managers and a
   * null activity.
   */
  public static IdentityValidationPresenterImpl newIdentityValidationPresenterImpl() {
    return new IdentityValidationPresenterImpl();
  }
}
