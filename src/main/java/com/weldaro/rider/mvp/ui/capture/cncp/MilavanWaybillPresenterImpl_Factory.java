/*
 * Dagger factory for the waybill presenter, with six providers. get() builds the presenter with
 * the no-argument constructor and writes the base CompositeDisposable first. It then writes the
 * five subclass fields through MilavanWaybillPresenterImpl_MembersInjector's static methods. Five
 * providers are called during get(), but the adapter provider is only wrapped, so no
 * WaybillListAdapter exists until the presenter first asks its Lazy.
 */
package com.weldaro.rider.mvp.ui.capture.cncp;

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

/**
 * Builds a new MilavanWaybillPresenterImpl on every get() and injects all six fields.
 */
public final class MilavanWaybillPresenterImpl_Factory
    implements Factory<MilavanWaybillPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<ExpressApiManager> expressApiManagerProvider;

  private final Provider<Context> contextProvider;

  /**
   * This provider is wrapped in a Lazy during get() instead of being called there.
   */
  private final Provider<WaybillListAdapter> adapterProvider;

  private final Provider<HanyinScannerManager> hanyinScannerManagerProvider;

  private final Provider<ExpressBffApiManager> expressBffApiManagerProvider;

  /**
   * The parameter order must match create() and the field order used in get().
   */
  public MilavanWaybillPresenterImpl_Factory(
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
  public MilavanWaybillPresenterImpl get() {
    MilavanWaybillPresenterImpl instance = new MilavanWaybillPresenterImpl();
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    MilavanWaybillPresenterImpl_MembersInjector.injectExpressApiManager(instance, expressApiManagerProvider.get());
    MilavanWaybillPresenterImpl_MembersInjector.injectContext(instance, contextProvider.get());
    // DoubleCheck.lazy calls adapterProvider at most once per Lazy and then returns the cached
    // adapter. Each presenter therefore keeps one adapter, and separate presenters get separate
    // wrappers.
    MilavanWaybillPresenterImpl_MembersInjector.injectLazyAdapter(instance, DoubleCheck.lazy(adapterProvider));
    // The scanner manager is obtained right away, so its provider runs even if openHanyinManager
    // is never called.
    MilavanWaybillPresenterImpl_MembersInjector.injectHanyinScannerManager(instance, hanyinScannerManagerProvider.get());
    MilavanWaybillPresenterImpl_MembersInjector.injectExpressBffApiManager(instance, expressBffApiManagerProvider.get());
    return instance;
  }

  public static MilavanWaybillPresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<WaybillListAdapter> adapterProvider,
      Provider<HanyinScannerManager> hanyinScannerManagerProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    return new MilavanWaybillPresenterImpl_Factory(compositeDisposableProvider, expressApiManagerProvider, contextProvider, adapterProvider, hanyinScannerManagerProvider, expressBffApiManagerProvider);
  }

  /**
   * The returned instance is not injected: its context, managers and lazyAdapter stay null until a
   * members injector fills them.
   */
  public static MilavanWaybillPresenterImpl newMilavanWaybillPresenterImpl() {
    return new MilavanWaybillPresenterImpl();
  }
}
