/*
 * Injects six presenter dependencies into an ExpressCaptureActivity, each as a Lazy rather than a
 * built object. The providers are passed in once, through the constructor or create, and kept for
 * the injector's life. injectMembers wraps each provider in DoubleCheck.lazy and hands it to a
 * static setter that writes the activity's field directly. No presenter is constructed during
 * injection. One is built only when the activity first calls get on that Lazy, and later get calls
 * on the same Lazy return the cached object.
 */
package com.weldaro.rider.mvp.ui.capture;

import com.weldaro.rider.mvp.ui.capture.cncp.MilavanCapturePresenterImpl;
import com.weldaro.rider.mvp.ui.capture.cnyz.MilavanStationPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.express.ExpressCapturePresenterImpl;
import com.weldaro.rider.mvp.ui.capture.hema.assistant.PickAssistantCapturePresenterImpl;
import com.weldaro.rider.mvp.ui.capture.operation.PassBackWaybillCapturePresenterImpl;
import com.weldaro.rider.mvp.ui.capture.qzc.UpperStationCapturePresenterImpl;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ExpressCaptureActivity_MembersInjector implements MembersInjector<ExpressCaptureActivity> {
  /**
   * Providers are held as given and read only in injectMembers. Each injection wraps them afresh,
   * so two activity instances never receive the same Lazy object.
   */
  private final Provider<ExpressCapturePresenterImpl> expressCapturePresenterProvider;

  private final Provider<MilavanCapturePresenterImpl> milavanCapturePresenterProvider;

  private final Provider<MilavanStationPresenterImpl> milavanStationPresenterProvider;

  private final Provider<PassBackWaybillCapturePresenterImpl> passBackWaybillPrensenterProvider;

  private final Provider<UpperStationCapturePresenterImpl> upperStationCapturePresenterProvider;

  private final Provider<PickAssistantCapturePresenterImpl> pickAssistantCapturePresenterProvider;

  /**
   * Only stores the providers and resolves nothing. Any cost of building a presenter is deferred
   * until the activity asks for it.
   */
  public ExpressCaptureActivity_MembersInjector(
      Provider<ExpressCapturePresenterImpl> expressCapturePresenterProvider,
      Provider<MilavanCapturePresenterImpl> milavanCapturePresenterProvider,
      Provider<MilavanStationPresenterImpl> milavanStationPresenterProvider,
      Provider<PassBackWaybillCapturePresenterImpl> passBackWaybillPrensenterProvider,
      Provider<UpperStationCapturePresenterImpl> upperStationCapturePresenterProvider,
      Provider<PickAssistantCapturePresenterImpl> pickAssistantCapturePresenterProvider) {
    this.expressCapturePresenterProvider = expressCapturePresenterProvider;
    this.milavanCapturePresenterProvider = milavanCapturePresenterProvider;
    this.milavanStationPresenterProvider = milavanStationPresenterProvider;
    this.passBackWaybillPrensenterProvider = passBackWaybillPrensenterProvider;
    this.upperStationCapturePresenterProvider = upperStationCapturePresenterProvider;
    this.pickAssistantCapturePresenterProvider = pickAssistantCapturePresenterProvider;
  }

  /**
   * Static factory with the same effect as the constructor. Each provider has a distinct element
   * type, so a swapped argument fails to compile.
   */
  public static MembersInjector<ExpressCaptureActivity> create(
      Provider<ExpressCapturePresenterImpl> expressCapturePresenterProvider,
      Provider<MilavanCapturePresenterImpl> milavanCapturePresenterProvider,
      Provider<MilavanStationPresenterImpl> milavanStationPresenterProvider,
      Provider<PassBackWaybillCapturePresenterImpl> passBackWaybillPrensenterProvider,
      Provider<UpperStationCapturePresenterImpl> upperStationCapturePresenterProvider,
      Provider<PickAssistantCapturePresenterImpl> pickAssistantCapturePresenterProvider) {
    return new ExpressCaptureActivity_MembersInjector(expressCapturePresenterProvider, milavanCapturePresenterProvider, milavanStationPresenterProvider, passBackWaybillPrensenterProvider, upperStationCapturePresenterProvider, pickAssistantCapturePresenterProvider);
  }

  @Override
  public void injectMembers(ExpressCaptureActivity instance) {
    // DoubleCheck.lazy gives a Lazy whose first get calls the provider and caches the result.
    // Repeated get calls from one activity therefore yield a single presenter per injection.
    injectLazyExpressCapturePresenter(instance, DoubleCheck.lazy(expressCapturePresenterProvider));
    injectLazyMilavanCapturePresenter(instance, DoubleCheck.lazy(milavanCapturePresenterProvider));
    injectLazyMilavanStationPresenter(instance, DoubleCheck.lazy(milavanStationPresenterProvider));
    injectLazyPassBackWaybillPrensenter(instance, DoubleCheck.lazy(passBackWaybillPrensenterProvider));
    injectLazyUpperStationCapturePresenter(instance, DoubleCheck.lazy(upperStationCapturePresenterProvider));
    injectLazyPickAssistantCapturePresenter(instance, DoubleCheck.lazy(pickAssistantCapturePresenterProvider));
  }

  /**
   * These static setters assign the activity field directly, so the matching fields in
   * ExpressCaptureActivity must not be private. They can also be called on their own to set one
   * field without running injectMembers.
   */
  public static void injectLazyExpressCapturePresenter(ExpressCaptureActivity instance,
      Lazy<ExpressCapturePresenterImpl> lazyExpressCapturePresenter) {
    instance.lazyExpressCapturePresenter = lazyExpressCapturePresenter;
  }

  public static void injectLazyMilavanCapturePresenter(ExpressCaptureActivity instance,
      Lazy<MilavanCapturePresenterImpl> lazyMilavanCapturePresenter) {
    instance.lazyMilavanCapturePresenter = lazyMilavanCapturePresenter;
  }

  public static void injectLazyMilavanStationPresenter(ExpressCaptureActivity instance,
      Lazy<MilavanStationPresenterImpl> lazyMilavanStationPresenter) {
    instance.lazyMilavanStationPresenter = lazyMilavanStationPresenter;
  }

  public static void injectLazyPassBackWaybillPrensenter(ExpressCaptureActivity instance,
      Lazy<PassBackWaybillCapturePresenterImpl> lazyPassBackWaybillPrensenter) {
    instance.lazyPassBackWaybillPrensenter = lazyPassBackWaybillPrensenter;
  }

  public static void injectLazyUpperStationCapturePresenter(ExpressCaptureActivity instance,
      Lazy<UpperStationCapturePresenterImpl> lazyUpperStationCapturePresenter) {
    instance.lazyUpperStationCapturePresenter = lazyUpperStationCapturePresenter;
  }

  public static void injectLazyPickAssistantCapturePresenter(ExpressCaptureActivity instance,
      Lazy<PickAssistantCapturePresenterImpl> lazyPickAssistantCapturePresenter) {
    instance.lazyPickAssistantCapturePresenter = lazyPickAssistantCapturePresenter;
  }
}
