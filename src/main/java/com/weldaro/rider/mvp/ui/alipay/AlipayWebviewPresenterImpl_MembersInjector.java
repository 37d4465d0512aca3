/*
 * Fills the injectable fields of an existing AlipayWebviewPresenterImpl. injectMembers reads each
 * of the three providers once. It sets the disposable holder through BasePresenter's injector and
 * writes the context and bridge object directly into the package-visible fields. The static
 * injectContext and injectJsBridgeObject each set one field, and the matching factory uses them
 * after construction.
 */
package com.weldaro.rider.mvp.ui.alipay;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class AlipayWebviewPresenterImpl_MembersInjector
    implements MembersInjector<AlipayWebviewPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<Context> contextProvider;

  private final Provider<JsBridgeObject> jsBridgeObjectProvider;

  public AlipayWebviewPresenterImpl_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<JsBridgeObject> jsBridgeObjectProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.contextProvider = contextProvider;
    this.jsBridgeObjectProvider = jsBridgeObjectProvider;
  }

  public static MembersInjector<AlipayWebviewPresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<JsBridgeObject> jsBridgeObjectProvider) {
    return new AlipayWebviewPresenterImpl_MembersInjector(
        compositeDisposableProvider, contextProvider, jsBridgeObjectProvider);
  }

  @Override
  public void injectMembers(AlipayWebviewPresenterImpl instance) {
    // Same order as the factory: the base-class field first, then context, then the bridge object.
    // Each provider is asked at this moment, so repeated injection may hand out different objects
    // if the providers are unscoped.
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    instance.context = contextProvider.get();
    instance.jsBridgeObject = jsBridgeObjectProvider.get();
  }

  /**
   * A plain field write with no check. Whatever is passed, including null, becomes the Context
   * used for app checks and startActivity.
   */
  public static void injectContext(AlipayWebviewPresenterImpl instance, Context context) {
    instance.context = context;
  }

  /**
   * Replaces any bridge object already set. Because initWebview binds the WebView to the current
   * one, swapping it afterwards leaves the page talking to the old object.
   */
  public static void injectJsBridgeObject(
      AlipayWebviewPresenterImpl instance, JsBridgeObject jsBridgeObject) {
    instance.jsBridgeObject = jsBridgeObject;
  }
}
