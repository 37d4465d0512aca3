/*
 * Fills the injectable fields of a MilavanStationWaybillPresenterImpl that already exists, taking
 * each value from a Provider passed in at construction. injectMembers reads every provider once
 * per call in a fixed order: the base presenter's CompositeDisposable first, then the API manager,
 * context, list adapter and scanner manager. The adapter is not fetched at once but wrapped in a
 * DoubleCheck lazy, so it is built on the first get() and that same object is returned afterwards.
 * The static inject methods each assign one field and can also be called on their own.
 */
package com.weldaro.rider.mvp.ui.capture.cnyz;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;
import com.weldaro.rider.mvp.ui.capture.WaybillListAdapter;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinScannerManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class MilavanStationWaybillPresenterImpl_MembersInjector implements MembersInjector<MilavanStationWaybillPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<ExpressApiManager> expressApiManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<WaybillListAdapter> adapterProvider;

  private final Provider<HanyinScannerManager> hanyinScannerManagerProvider;

  /**
   * Keeps the five providers as given and does not read them, so no value is resolved until
   * injectMembers runs.
   */
  public MilavanStationWaybillPresenterImpl_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<WaybillListAdapter> adapterProvider,
      Provider<HanyinScannerManager> hanyinScannerManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.expressApiManagerProvider = expressApiManagerProvider;
    this.contextProvider = contextProvider;
    this.adapterProvider = adapterProvider;
    this.hanyinScannerManagerProvider = hanyinScannerManagerProvider;
  }

  /**
   * Static entry point that is the same as calling the constructor with the same five providers.
   */
  public static MembersInjector<MilavanStationWaybillPresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<WaybillListAdapter> adapterProvider,
      Provider<HanyinScannerManager> hanyinScannerManagerProvider) {
    return new MilavanStationWaybillPresenterImpl_MembersInjector(compositeDisposableProvider, expressApiManagerProvider, contextProvider, adapterProvider, hanyinScannerManagerProvider);
  }

  /**
   * Each call takes new values from the providers, so injecting the same instance twice may
   * replace its fields with different objects.
   */
  @Override
  public void injectMembers(MilavanStationWaybillPresenterImpl instance) {
    // The CompositeDisposable field belongs to the base presenter, so its own injector sets it
    // before the fields declared in this presenter.
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectExpressApiManager(instance, expressApiManagerProvider.get());
    injectContext(instance, contextProvider.get());
    // Only the adapter goes through DoubleCheck.lazy; the lazy is new for each injectMembers call,
    // so one adapter is shared within one presenter but not across presenters.
    injectLazyAdapter(instance, DoubleCheck.lazy(adapterProvider));
    injectHanyinScannerManager(instance, hanyinScannerManagerProvider.get());
  }

  /**
   * Plain field assignments; a null argument is stored as null without a check.
   */
  public static void injectExpressApiManager(MilavanStationWaybillPresenterImpl instance,
      ExpressApiManager expressApiManager) {
    instance.expressApiManager = expressApiManager;
  }

  public static void injectContext(MilavanStationWaybillPresenterImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectLazyAdapter(MilavanStationWaybillPresenterImpl instance,
      Lazy<WaybillListAdapter> lazyAdapter) {
    instance.lazyAdapter = lazyAdapter;
  }

  public static void injectHanyinScannerManager(MilavanStationWaybillPresenterImpl instance,
      HanyinScannerManager hanyinScannerManager) {
    instance.hanyinScannerManager = hanyinScannerManager;
  }
}
