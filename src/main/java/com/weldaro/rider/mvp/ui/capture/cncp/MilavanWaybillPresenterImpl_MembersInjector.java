/*
 * Fills the injectable fields of a MilavanWaybillPresenterImpl that was built elsewhere. The six
 * providers are captured once when the injector is constructed. Each injectMembers call then pulls
 * a value from every provider and writes it straight into the instance's fields. The adapter is
 * handled differently: it is handed over as a Lazy, so the adapter is only built when the
 * presenter first asks for it. The static inject methods let other code set one field at a time
 * without an injector object.
 */
package com.weldaro.rider.mvp.ui.capture.cncp;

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

/**
 * Dagger members injector for MilavanWaybillPresenterImpl. It fills the fields of an instance that
 * already exists. It sets the base presenter's disposable first, then this class's own fields.
 */
public final class MilavanWaybillPresenterImpl_MembersInjector implements MembersInjector<MilavanWaybillPresenterImpl> {
  /**
   * Each field holds a provider rather than a value, so every injectMembers call asks the
   * providers again. Whether that yields a new object or a shared one depends on how each binding
   * is scoped.
   */
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<ExpressApiManager> expressApiManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<WaybillListAdapter> adapterProvider;

  private final Provider<HanyinScannerManager> hanyinScannerManagerProvider;

  private final Provider<ExpressBffApiManager> expressBffApiManagerProvider;

  public MilavanWaybillPresenterImpl_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider, Provider<WaybillListAdapter> adapterProvider,
      Provider<HanyinScannerManager> hanyinScannerManagerProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.expressApiManagerProvider = expressApiManagerProvider;
    this.contextProvider = contextProvider;
    this.adapterProvider = adapterProvider;
    this.hanyinScannerManagerProvider = hanyinScannerManagerProvider;
    this.expressBffApiManagerProvider = expressBffApiManagerProvider;
  }

  /**
   * Arguments are passed to the constructor in the same order. Swapping two providers of the same
   * type would compile but wire the wrong dependency.
   */
  public static MembersInjector<MilavanWaybillPresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider, Provider<WaybillListAdapter> adapterProvider,
      Provider<HanyinScannerManager> hanyinScannerManagerProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    return new MilavanWaybillPresenterImpl_MembersInjector(compositeDisposableProvider, expressApiManagerProvider, contextProvider, adapterProvider, hanyinScannerManagerProvider, expressBffApiManagerProvider);
  }

  @Override
  public void injectMembers(MilavanWaybillPresenterImpl instance) {
    // The inherited disposable is set before any of this class's own fields.
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectExpressApiManager(instance, expressApiManagerProvider.get());
    injectContext(instance, contextProvider.get());
    // The adapter provider is not called here. DoubleCheck.lazy caches the first value that get()
    // returns, so repeated calls on the same Lazy give the same adapter.
    injectLazyAdapter(instance, DoubleCheck.lazy(adapterProvider));
    injectHanyinScannerManager(instance, hanyinScannerManagerProvider.get());
    injectExpressBffApiManager(instance, expressBffApiManagerProvider.get());
  }

  /**
   * These static setters assign the given value as is. They can be called on any instance,
   * including one built by a factory rather than by this injector.
   */
  public static void injectExpressApiManager(MilavanWaybillPresenterImpl instance,
      ExpressApiManager expressApiManager) {
    instance.expressApiManager = expressApiManager;
  }

  public static void injectContext(MilavanWaybillPresenterImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectLazyAdapter(MilavanWaybillPresenterImpl instance,
      Lazy<WaybillListAdapter> lazyAdapter) {
    instance.lazyAdapter = lazyAdapter;
  }

  public static void injectHanyinScannerManager(MilavanWaybillPresenterImpl instance,
      HanyinScannerManager hanyinScannerManager) {
    instance.hanyinScannerManager = hanyinScannerManager;
  }

  public static void injectExpressBffApiManager(MilavanWaybillPresenterImpl instance,
      ExpressBffApiManager expressBffApiManager) {
    instance.expressBffApiManager = expressBffApiManager;
  }
}
