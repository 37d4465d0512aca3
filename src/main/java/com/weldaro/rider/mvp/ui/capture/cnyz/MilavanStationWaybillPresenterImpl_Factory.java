/*
 * Builds a MilavanStationWaybillPresenterImpl for Dagger. get() calls the no-argument constructor,
 * then sets the disposable, api manager, context, lazy adapter and scanner in that order. It uses
 * the same static setters as the members injector. Each call creates a new presenter.
 */
package com.weldaro.rider.mvp.ui.capture.cnyz;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;
import com.weldaro.rider.mvp.ui.capture.WaybillListAdapter;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinScannerManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class MilavanStationWaybillPresenterImpl_Factory implements Factory<MilavanStationWaybillPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<ExpressApiManager> expressApiManagerProvider;

  private final Provider<Context> contextProvider;

  /**
   * This provider is not called in get(). It is wrapped in DoubleCheck.lazy, so the adapter is
   * only built when the presenter first asks the Lazy for it.
   */
  private final Provider<WaybillListAdapter> adapterProvider;

  private final Provider<HanyinScannerManager> hanyinScannerManagerProvider;

  public MilavanStationWaybillPresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider, Provider<WaybillListAdapter> adapterProvider,
      Provider<HanyinScannerManager> hanyinScannerManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.expressApiManagerProvider = expressApiManagerProvider;
    this.contextProvider = contextProvider;
    this.adapterProvider = adapterProvider;
    this.hanyinScannerManagerProvider = hanyinScannerManagerProvider;
  }

  /**
   * The other four providers are asked once per get() call. Each presenter receives its own Lazy
   * adapter wrapper.
   */
  @Override
  public MilavanStationWaybillPresenterImpl get() {
    MilavanStationWaybillPresenterImpl instance = newMilavanStationWaybillPresenterImpl();
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    MilavanStationWaybillPresenterImpl_MembersInjector.injectExpressApiManager(instance, expressApiManagerProvider.get());
    MilavanStationWaybillPresenterImpl_MembersInjector.injectContext(instance, contextProvider.get());
    MilavanStationWaybillPresenterImpl_MembersInjector.injectLazyAdapter(instance, DoubleCheck.lazy(adapterProvider));
    MilavanStationWaybillPresenterImpl_MembersInjector.injectHanyinScannerManager(instance, hanyinScannerManagerProvider.get());
    return instance;
  }

  /**
   * The argument order matches the constructor.
   */
  public static MilavanStationWaybillPresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider, Provider<Context> contextProvider,
      Provider<WaybillListAdapter> adapterProvider,
      Provider<HanyinScannerManager> hanyinScannerManagerProvider) {
    return new MilavanStationWaybillPresenterImpl_Factory(compositeDisposableProvider, expressApiManagerProvider, contextProvider, adapterProvider, hanyinScannerManagerProvider);
  }

  /**
   * Returns a presenter whose injected fields are still null, and whose lazyAdapter is null too.
   * Calling addItem or restore on it before injection would fail.
   */
  public static MilavanStationWaybillPresenterImpl newMilavanStationWaybillPresenterImpl() {
    return new MilavanStationWaybillPresenterImpl();
  }
}
