/*
 * Injects the four Lazy presenter fields into an ExpressWaybillFragment that already exists.
 * injectMembers wraps each stored provider with DoubleCheck.lazy and passes it to one of four
 * static setters. ExpressWaybillFragment_Factory.get() calls the same setters directly, so both
 * paths assign the fields the same way. Each setter writes one field and does no null check, so a
 * null Lazy is stored as given.
 */
package com.weldaro.rider.mvp.ui.capture;

import com.weldaro.rider.mvp.ui.capture.cncp.MilavanWaybillPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.cnyz.MilavanStationWaybillPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.express.ExpressWaybillPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.qzc.UpperStationWaybillPresenterImpl;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ExpressWaybillFragment_MembersInjector implements MembersInjector<ExpressWaybillFragment> {
  /**
   * Provider order here matches the constructor and create() parameters. The four provider types
   * are distinct, so passing two of them in swapped order fails to compile rather than mixing up
   * presenters.
   */
  private final Provider<ExpressWaybillPresenterImpl> expressWaybillPresenterProvider;

  private final Provider<MilavanWaybillPresenterImpl> milavanWaybillPresenterProvider;

  private final Provider<MilavanStationWaybillPresenterImpl> milavanStationWaybillImplProvider;

  private final Provider<UpperStationWaybillPresenterImpl> upperStationWaybillPresenterProvider;

  public ExpressWaybillFragment_MembersInjector(
      Provider<ExpressWaybillPresenterImpl> expressWaybillPresenterProvider,
      Provider<MilavanWaybillPresenterImpl> milavanWaybillPresenterProvider,
      Provider<MilavanStationWaybillPresenterImpl> milavanStationWaybillImplProvider,
      Provider<UpperStationWaybillPresenterImpl> upperStationWaybillPresenterProvider) {
    this.expressWaybillPresenterProvider = expressWaybillPresenterProvider;
    this.milavanWaybillPresenterProvider = milavanWaybillPresenterProvider;
    this.milavanStationWaybillImplProvider = milavanStationWaybillImplProvider;
    this.upperStationWaybillPresenterProvider = upperStationWaybillPresenterProvider;
  }

  /**
   * Returns the interface type, so callers use only injectMembers and the static setters, never
   * the fields.
   */
  public static MembersInjector<ExpressWaybillFragment> create(
      Provider<ExpressWaybillPresenterImpl> expressWaybillPresenterProvider,
      Provider<MilavanWaybillPresenterImpl> milavanWaybillPresenterProvider,
      Provider<MilavanStationWaybillPresenterImpl> milavanStationWaybillImplProvider,
      Provider<UpperStationWaybillPresenterImpl> upperStationWaybillPresenterProvider) {
    return new ExpressWaybillFragment_MembersInjector(expressWaybillPresenterProvider, milavanWaybillPresenterProvider, milavanStationWaybillImplProvider, upperStationWaybillPresenterProvider);
  }

  @Override
  public void injectMembers(ExpressWaybillFragment instance) {
    // Each field gets a Lazy built by DoubleCheck.lazy, so no presenter is created during
    // injection, only on the first get() of that field.
    injectLazyExpressWaybillPresenter(instance, DoubleCheck.lazy(expressWaybillPresenterProvider));
    injectLazyMilavanWaybillPresenter(instance, DoubleCheck.lazy(milavanWaybillPresenterProvider));
    injectLazyMilavanStationWaybillImpl(instance, DoubleCheck.lazy(milavanStationWaybillImplProvider));
    injectLazyUpperStationWaybillPresenter(instance, DoubleCheck.lazy(upperStationWaybillPresenterProvider));
  }

  /**
   * Writes the fragment field directly, so that field must stay non-private and visible within
   * this package for this class to compile.
   */
  public static void injectLazyExpressWaybillPresenter(ExpressWaybillFragment instance,
      Lazy<ExpressWaybillPresenterImpl> lazyExpressWaybillPresenter) {
    instance.lazyExpressWaybillPresenter = lazyExpressWaybillPresenter;
  }

  public static void injectLazyMilavanWaybillPresenter(ExpressWaybillFragment instance,
      Lazy<MilavanWaybillPresenterImpl> lazyMilavanWaybillPresenter) {
    instance.lazyMilavanWaybillPresenter = lazyMilavanWaybillPresenter;
  }

  public static void injectLazyMilavanStationWaybillImpl(ExpressWaybillFragment instance,
      Lazy<MilavanStationWaybillPresenterImpl> lazyMilavanStationWaybillImpl) {
    instance.lazyMilavanStationWaybillImpl = lazyMilavanStationWaybillImpl;
  }

  public static void injectLazyUpperStationWaybillPresenter(ExpressWaybillFragment instance,
      Lazy<UpperStationWaybillPresenterImpl> lazyUpperStationWaybillPresenter) {
    instance.lazyUpperStationWaybillPresenter = lazyUpperStationWaybillPresenter;
  }
}
