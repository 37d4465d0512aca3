/*
 * Builds ExpressWaybillPresenterImpl objects for Dagger. Each call to get() runs the no-argument
 * constructor and then fills every injected field from its provider. The base-class
 * CompositeDisposable is set first, through BasePresenter_MembersInjector. The presenter's own
 * fields follow, through the static setters of ExpressWaybillPresenterImpl_MembersInjector, so
 * both classes must change together when a field is added or removed. The adapter is the one
 * dependency not fetched at once: it arrives as a Lazy and is created only when the presenter
 * first asks for it.
 */
package com.weldaro.rider.mvp.ui.capture.express;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;
import com.weldaro.rider.mvp.ui.capture.WaybillListAdapter;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinScannerManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ExpressWaybillPresenterImpl_Factory implements Factory<ExpressWaybillPresenterImpl> {
  /**
   * The providers are only stored here and are queried inside get(). Every presenter built
   * therefore receives whatever each provider yields at that moment.
   */
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<ExpressApiManager> expressApiManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<WaybillListAdapter> adapterProvider;

  private final Provider<HanyinScannerManager> hanyinScannerManagerProvider;

  private final Provider<ExpressBffApiManager> expressBffApiManagerProvider;

  public ExpressWaybillPresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<WaybillListAdapter> adapterProvider,
      Provider<HanyinScannerManager> hanyinScannerManagerProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.expressApiManagerProvider = expressApiManagerProvider;
    this.contextProvider = contextProvider;
    this.adapterProvider = adapterProvider;
    this.hanyinScannerManagerProvider = hanyinScannerManagerProvider;
    this.expressBffApiManagerProvider = expressBffApiManagerProvider;
  }

  @Override
  public ExpressWaybillPresenterImpl get() {
    ExpressWaybillPresenterImpl instance = new ExpressWaybillPresenterImpl();
    // The base presenter's field is written before the subclass fields, the same order
    // injectMembers uses.
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    ExpressWaybillPresenterImpl_MembersInjector.injectExpressApiManager(instance, expressApiManagerProvider.get());
    ExpressWaybillPresenterImpl_MembersInjector.injectContext(instance, contextProvider.get());
    // DoubleCheck.lazy wraps adapterProvider. The first get() on the Lazy calls the provider and
    // later calls return that cached adapter. A new wrapper is made per presenter, so two
    // presenters never share one cache.
    ExpressWaybillPresenterImpl_MembersInjector.injectLazyAdapter(instance, DoubleCheck.lazy(adapterProvider));
    ExpressWaybillPresenterImpl_MembersInjector.injectHanyinScannerManager(instance, hanyinScannerManagerProvider.get());
    ExpressWaybillPresenterImpl_MembersInjector.injectExpressBffApiManager(instance, expressBffApiManagerProvider.get());
    return instance;
  }

  public static ExpressWaybillPresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<WaybillListAdapter> adapterProvider,
      Provider<HanyinScannerManager> hanyinScannerManagerProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    return new ExpressWaybillPresenterImpl_Factory(
        compositeDisposableProvider,
        expressApiManagerProvider,
        contextProvider,
        adapterProvider,
        hanyinScannerManagerProvider,
        expressBffApiManagerProvider);
  }

  /**
   * Plain constructor call with no field set. A caller using it must inject the members before the
   * presenter is used, for example with the members injector.
   */
  public static ExpressWaybillPresenterImpl newExpressWaybillPresenterImpl() {
    return new ExpressWaybillPresenterImpl();
  }
}
