/*
 * Injects the fields of an UpperStationWaybillPresenterImpl from five Dagger providers. The
 * constructor and create only store the providers. injectMembers then sets the base-class
 * composite disposable through BasePresenter_MembersInjector, assigns the API manager, context and
 * HanyinScannerManager directly, and wraps the adapter provider in a lazy handle. The static
 * inject methods each set one field from a value the caller already holds, without touching any
 * provider.
 */
package com.weldaro.rider.mvp.ui.capture.qzc;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;
import com.weldaro.rider.mvp.ui.capture.WaybillListAdapter;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinScannerManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class UpperStationWaybillPresenterImpl_MembersInjector implements MembersInjector<UpperStationWaybillPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<ExpressBffApiManager> expressBffApiManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<WaybillListAdapter> adapterProvider;

  private final Provider<HanyinScannerManager> hanyinScannerManagerProvider;

  /**
   * No provider is called here. Every get happens inside injectMembers, so each injection asks
   * every provider again, and any sharing of instances depends on how the providers are scoped.
   */
  public UpperStationWaybillPresenterImpl_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<WaybillListAdapter> adapterProvider,
      Provider<HanyinScannerManager> hanyinScannerManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.expressBffApiManagerProvider = expressBffApiManagerProvider;
    this.contextProvider = contextProvider;
    this.adapterProvider = adapterProvider;
    this.hanyinScannerManagerProvider = hanyinScannerManagerProvider;
  }

  public static MembersInjector<UpperStationWaybillPresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<WaybillListAdapter> adapterProvider,
      Provider<HanyinScannerManager> hanyinScannerManagerProvider) {
    return new UpperStationWaybillPresenterImpl_MembersInjector(
        compositeDisposableProvider,
        expressBffApiManagerProvider,
        contextProvider,
        adapterProvider,
        hanyinScannerManagerProvider);
  }

  @Override
  public void injectMembers(UpperStationWaybillPresenterImpl instance) {
    // The composite disposable belongs to the base presenter, so it is set through that class's
    // injector before the subclass fields are assigned.
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    instance.expressBffApiManager = expressBffApiManagerProvider.get();
    instance.context = contextProvider.get();
    // DoubleCheck.lazy wraps the provider instead of calling it, so no adapter exists until the
    // presenter first calls get on lazyAdapter. Later get calls on that same handle return the
    // same adapter.
    instance.lazyAdapter = DoubleCheck.lazy(adapterProvider);
    instance.hanyinScannerManager = hanyinScannerManagerProvider.get();
  }

  /**
   * Sets the field directly from a ready value. The providers held by this object play no part, so
   * these static setters work without an instance of the injector.
   */
  public static void injectExpressBffApiManager(
      UpperStationWaybillPresenterImpl instance,
      ExpressBffApiManager expressBffApiManager) {
    instance.expressBffApiManager = expressBffApiManager;
  }

  public static void injectContext(
      UpperStationWaybillPresenterImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectLazyAdapter(
      UpperStationWaybillPresenterImpl instance, Lazy<WaybillListAdapter> lazyAdapter) {
    instance.lazyAdapter = lazyAdapter;
  }

  public static void injectHanyinScannerManager(
      UpperStationWaybillPresenterImpl instance,
      HanyinScannerManager hanyinScannerManager) {
    instance.hanyinScannerManager = hanyinScannerManager;
  }
}
