/*
 * Dagger factory for the capture presenter, holding one provider per injected dependency. get()
 * calls the no-argument constructor and writes the base presenter's CompositeDisposable first. It
 * then writes the presenter's three own fields through the static methods of
 * MilavanCapturePresenterImpl_MembersInjector. create() wraps the four providers into a factory.
 * newMilavanCapturePresenterImpl() skips injection entirely.
 */
package com.weldaro.rider.mvp.ui.capture.cncp;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * Builds a new MilavanCapturePresenterImpl on every get() and fills its injected fields with fresh
 * values from each provider.
 */
public final class MilavanCapturePresenterImpl_Factory
    implements Factory<MilavanCapturePresenterImpl> {
  /**
   * Supplies the CompositeDisposable that belongs to the base presenter, not to the capture
   * presenter class itself.
   */
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<ExpressApiManager> expressApiManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ExpressBffApiManager> expressBffApiManagerProvider;

  /**
   * The parameter order here matches create(), and both must stay in step with the fields.
   */
  public MilavanCapturePresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.expressApiManagerProvider = expressApiManagerProvider;
    this.contextProvider = contextProvider;
    this.expressBffApiManagerProvider = expressBffApiManagerProvider;
  }

  @Override
  public MilavanCapturePresenterImpl get() {
    MilavanCapturePresenterImpl instance = new MilavanCapturePresenterImpl();
    // The base-class field is written before the subclass fields, and each provider is asked
    // exactly once during this call.
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    MilavanCapturePresenterImpl_MembersInjector.injectExpressApiManager(instance, expressApiManagerProvider.get());
    MilavanCapturePresenterImpl_MembersInjector.injectContext(instance, contextProvider.get());
    MilavanCapturePresenterImpl_MembersInjector.injectExpressBffApiManager(instance, expressBffApiManagerProvider.get());
    return instance;
  }

  public static MilavanCapturePresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    return new MilavanCapturePresenterImpl_Factory(compositeDisposableProvider, expressApiManagerProvider, contextProvider, expressBffApiManagerProvider);
  }

  /**
   * The returned instance has every injected field still null, so a members injector must fill it
   * before use.
   */
  public static MilavanCapturePresenterImpl newMilavanCapturePresenterImpl() {
    return new MilavanCapturePresenterImpl();
  }
}
