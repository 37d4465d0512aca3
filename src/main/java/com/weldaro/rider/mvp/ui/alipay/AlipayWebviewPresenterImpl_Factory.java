/*
 * Creates AlipayWebviewPresenterImpl objects. It calls the empty constructor, sets the
 * CompositeDisposable through the BasePresenter injector, then sets the activity context and
 * JsBridgeObject through the presenter's own injector. get() asks every provider again on each
 * call, so whether objects repeat depends on the providers passed to create.
 */
package com.weldaro.rider.mvp.ui.alipay;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class AlipayWebviewPresenterImpl_Factory
    implements Factory<AlipayWebviewPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<Context> contextProvider;

  private final Provider<JsBridgeObject> jsBridgeObjectProvider;

  public AlipayWebviewPresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<JsBridgeObject> jsBridgeObjectProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.contextProvider = contextProvider;
    this.jsBridgeObjectProvider = jsBridgeObjectProvider;
  }

  @Override
  public AlipayWebviewPresenterImpl get() {
    // Fields are set right after construction, base-class field first. The presenter's methods
    // read context and jsBridgeObject, so they depend on this step finishing before the instance
    // is handed out.
    AlipayWebviewPresenterImpl instance = new AlipayWebviewPresenterImpl();
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    AlipayWebviewPresenterImpl_MembersInjector.injectContext(instance, contextProvider.get());
    AlipayWebviewPresenterImpl_MembersInjector.injectJsBridgeObject(
        instance, jsBridgeObjectProvider.get());
    return instance;
  }

  public static AlipayWebviewPresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<JsBridgeObject> jsBridgeObjectProvider) {
    return new AlipayWebviewPresenterImpl_Factory(
        compositeDisposableProvider, contextProvider, jsBridgeObjectProvider);
  }

  /**
   * Returns a presenter with no fields set. Its members must be injected before initWebview or any
   * other method that uses the context or bridge.
   */
  public static AlipayWebviewPresenterImpl newAlipayWebviewPresenterImpl() {
    return new AlipayWebviewPresenterImpl();
  }
}
