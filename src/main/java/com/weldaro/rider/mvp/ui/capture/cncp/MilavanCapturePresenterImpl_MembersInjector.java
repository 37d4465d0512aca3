/*
 * Fills the injectable fields of a capture presenter that already exists. injectMembers takes one
 * value from each of the four providers. It writes the CompositeDisposable through
 * BasePresenter_MembersInjector, then the API manager, context and BFF manager through this
 * class's static methods. The factory calls the same static methods, so both paths set the fields
 * identically.
 */
package com.weldaro.rider.mvp.ui.capture.cncp;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class MilavanCapturePresenterImpl_MembersInjector
    implements MembersInjector<MilavanCapturePresenterImpl> {
  /**
   * The four providers are kept in the same order as the constructor and create() parameters.
   */
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<ExpressApiManager> expressApiManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ExpressBffApiManager> expressBffApiManagerProvider;

  public MilavanCapturePresenterImpl_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.expressApiManagerProvider = expressApiManagerProvider;
    this.contextProvider = contextProvider;
    this.expressBffApiManagerProvider = expressBffApiManagerProvider;
  }

  public static MembersInjector<MilavanCapturePresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    return new MilavanCapturePresenterImpl_MembersInjector(compositeDisposableProvider, expressApiManagerProvider, contextProvider, expressBffApiManagerProvider);
  }

  @Override
  public void injectMembers(MilavanCapturePresenterImpl instance) {
    // Calling this again on the same instance replaces every field with new provider values.
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectExpressApiManager(instance, expressApiManagerProvider.get());
    injectContext(instance, contextProvider.get());
    injectExpressBffApiManager(instance, expressBffApiManagerProvider.get());
  }

  /**
   * These methods assign the presenter's package-private fields directly. That works only because
   * this class sits in the same package, so making those fields private would break these writes.
   */
  public static void injectExpressApiManager(MilavanCapturePresenterImpl instance,
      ExpressApiManager expressApiManager) {
    instance.expressApiManager = expressApiManager;
  }

  /**
   * The presenter casts this Context to BaseActivity when it shows dialogs, so it must be an
   * activity of that type.
   */
  public static void injectContext(MilavanCapturePresenterImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectExpressBffApiManager(MilavanCapturePresenterImpl instance,
      ExpressBffApiManager expressBffApiManager) {
    instance.expressBffApiManager = expressBffApiManager;
  }
}
