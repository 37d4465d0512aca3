/*
 * Fills the injectable fields of an ExpressWaybillPresenterImpl that already exists. injectMembers
 * pulls one value from each stored provider and writes it directly into the presenter's
 * package-visible fields through the static inject methods. The factory calls those same static
 * methods, so both paths set the fields identically. The CompositeDisposable belongs to the base
 * presenter and is set through BasePresenter_MembersInjector before the subclass fields.
 */
package com.weldaro.rider.mvp.ui.capture.express;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;
import com.weldaro.rider.mvp.ui.capture.WaybillListAdapter;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinScannerManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ExpressWaybillPresenterImpl_MembersInjector implements MembersInjector<ExpressWaybillPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<ExpressApiManager> expressApiManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<WaybillListAdapter> adapterProvider;

  private final Provider<HanyinScannerManager> hanyinScannerManagerProvider;

  private final Provider<ExpressBffApiManager> expressBffApiManagerProvider;

  public ExpressWaybillPresenterImpl_MembersInjector(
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

  public static MembersInjector<ExpressWaybillPresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<WaybillListAdapter> adapterProvider,
      Provider<HanyinScannerManager> hanyinScannerManagerProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    return new ExpressWaybillPresenterImpl_MembersInjector(
        compositeDisposableProvider,
        expressApiManagerProvider,
        contextProvider,
        adapterProvider,
        hanyinScannerManagerProvider,
        expressBffApiManagerProvider);
  }

  @Override
  public void injectMembers(ExpressWaybillPresenterImpl instance) {
    // Each provider is asked once per call. Injecting the same presenter twice therefore
    // overwrites every field with the values the providers return the second time.
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    injectExpressApiManager(instance, expressApiManagerProvider.get());
    injectContext(instance, contextProvider.get());
    // The adapter is wrapped rather than resolved. The presenter reads it through
    // lazyAdapter.get(), which calls adapterProvider on first use and caches the result.
    injectLazyAdapter(instance, DoubleCheck.lazy(adapterProvider));
    injectHanyinScannerManager(instance, hanyinScannerManagerProvider.get());
    injectExpressBffApiManager(instance, expressBffApiManagerProvider.get());
  }

  /**
   * These static setters assign the field directly with no null check, so passing null leaves the
   * presenter holding null.
   */
  public static void injectExpressApiManager(ExpressWaybillPresenterImpl instance,
      ExpressApiManager expressApiManager) {
    instance.expressApiManager = expressApiManager;
  }

  public static void injectContext(ExpressWaybillPresenterImpl instance, Context context) {
    instance.context = context;
  }

  /**
   * Stores the Lazy wrapper itself; no adapter is created at this point.
   */
  public static void injectLazyAdapter(ExpressWaybillPresenterImpl instance,
      Lazy<WaybillListAdapter> lazyAdapter) {
    instance.lazyAdapter = lazyAdapter;
  }

  public static void injectHanyinScannerManager(ExpressWaybillPresenterImpl instance,
      HanyinScannerManager hanyinScannerManager) {
    instance.hanyinScannerManager = hanyinScannerManager;
  }

  public static void injectExpressBffApiManager(ExpressWaybillPresenterImpl instance,
      ExpressBffApiManager expressBffApiManager) {
    instance.expressBffApiManager = expressBffApiManager;
  }
}
