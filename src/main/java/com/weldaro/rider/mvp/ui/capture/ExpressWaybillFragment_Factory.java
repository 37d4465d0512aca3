/*
 * Builds ExpressWaybillFragment instances for Dagger and fills their four presenter fields in one
 * step. get() creates the fragment with its no-argument constructor, then passes each stored
 * provider to the matching static setter of ExpressWaybillFragment_MembersInjector, wrapped by
 * DoubleCheck.lazy so that no presenter is built until the fragment first reads that field. The
 * four providers are fixed at construction and are shared by every fragment this factory returns.
 */
package com.weldaro.rider.mvp.ui.capture;

import com.weldaro.rider.mvp.ui.capture.cncp.MilavanWaybillPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.cnyz.MilavanStationWaybillPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.express.ExpressWaybillPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.qzc.UpperStationWaybillPresenterImpl;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpressWaybillFragment_Factory implements Factory<ExpressWaybillFragment> {
  /**
   * Providers are only stored here and are never called by this class; a provider's get() runs
   * when the fragment first reads the Lazy wrapping it.
   */
  private final Provider<ExpressWaybillPresenterImpl> expressWaybillPresenterProvider;

  private final Provider<MilavanWaybillPresenterImpl> milavanWaybillPresenterProvider;

  private final Provider<MilavanStationWaybillPresenterImpl> milavanStationWaybillImplProvider;

  private final Provider<UpperStationWaybillPresenterImpl> upperStationWaybillPresenterProvider;

  public ExpressWaybillFragment_Factory(
      Provider<ExpressWaybillPresenterImpl> expressWaybillPresenterProvider,
      Provider<MilavanWaybillPresenterImpl> milavanWaybillPresenterProvider,
      Provider<MilavanStationWaybillPresenterImpl> milavanStationWaybillImplProvider,
      Provider<UpperStationWaybillPresenterImpl> upperStationWaybillPresenterProvider) {
    this.expressWaybillPresenterProvider = expressWaybillPresenterProvider;
    this.milavanWaybillPresenterProvider = milavanWaybillPresenterProvider;
    this.milavanStationWaybillImplProvider = milavanStationWaybillImplProvider;
    this.upperStationWaybillPresenterProvider = upperStationWaybillPresenterProvider;
  }

  @Override
  public ExpressWaybillFragment get() {
    // The fragment is constructed first because the injector setters write fields of an existing
    // object.
    ExpressWaybillFragment instance = newExpressWaybillFragment();
    // DoubleCheck.lazy caches the result of the first get(), so later reads of the same Lazy
    // return the same presenter instance.
    ExpressWaybillFragment_MembersInjector.injectLazyExpressWaybillPresenter(instance, DoubleCheck.lazy(expressWaybillPresenterProvider));
    ExpressWaybillFragment_MembersInjector.injectLazyMilavanWaybillPresenter(instance, DoubleCheck.lazy(milavanWaybillPresenterProvider));
    ExpressWaybillFragment_MembersInjector.injectLazyMilavanStationWaybillImpl(instance, DoubleCheck.lazy(milavanStationWaybillImplProvider));
    ExpressWaybillFragment_MembersInjector.injectLazyUpperStationWaybillPresenter(instance, DoubleCheck.lazy(upperStationWaybillPresenterProvider));
    return instance;
  }

  /**
   * Static entry point for the component that gives the same result as the constructor; the four
   * arguments must come in this order.
   */
  public static ExpressWaybillFragment_Factory create(
      Provider<ExpressWaybillPresenterImpl> expressWaybillPresenterProvider,
      Provider<MilavanWaybillPresenterImpl> milavanWaybillPresenterProvider,
      Provider<MilavanStationWaybillPresenterImpl> milavanStationWaybillImplProvider,
      Provider<UpperStationWaybillPresenterImpl> upperStationWaybillPresenterProvider) {
    return new ExpressWaybillFragment_Factory(expressWaybillPresenterProvider, milavanWaybillPresenterProvider, milavanStationWaybillImplProvider, upperStationWaybillPresenterProvider);
  }

  /**
   * Creates a bare fragment with nothing injected, so its four Lazy fields are set only if
   * injectMembers or the setters are called afterwards.
   */
  public static ExpressWaybillFragment newExpressWaybillFragment() {
    return new ExpressWaybillFragment();
  }
}
