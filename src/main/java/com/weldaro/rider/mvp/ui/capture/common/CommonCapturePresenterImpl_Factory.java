/*
 * Builds a fully injected CommonCapturePresenterImpl each time get() is called. It creates the
 * presenter with its no-argument constructor and then sets fields in order: the base presenter's
 * CompositeDisposable, the activity, and then the three scan-result handlers, each wrapped in its
 * own DoubleCheck lazy. Because the lazies are made inside get(), a handler is built at most once
 * per presenter, and two presenters from this factory do not share handlers.
 */
package com.weldaro.rider.mvp.ui.capture.common;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class CommonCapturePresenterImpl_Factory implements Factory<CommonCapturePresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<BaseActivity> activityProvider;

  private final Provider<PrintExpressPaperImpl> printExpressPaperManagerProvider;

  private final Provider<ReceiveOrderImpl> receiveOrderImplProvider;

  private final Provider<ReceiveYouxianOrderImpl> receiveYouxianOrderImplProvider;

  public CommonCapturePresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<BaseActivity> activityProvider,
      Provider<PrintExpressPaperImpl> printExpressPaperManagerProvider,
      Provider<ReceiveOrderImpl> receiveOrderImplProvider,
      Provider<ReceiveYouxianOrderImpl> receiveYouxianOrderImplProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.activityProvider = activityProvider;
    this.printExpressPaperManagerProvider = printExpressPaperManagerProvider;
    this.receiveOrderImplProvider = receiveOrderImplProvider;
    this.receiveYouxianOrderImplProvider = receiveYouxianOrderImplProvider;
  }

  /**
   * Each call reads the disposable and activity providers straight away, but the handler providers
   * are only read when a lazy is first used.
   */
  @Override
  public CommonCapturePresenterImpl get() {
    // Fields are set after construction, so none of them can be used from the presenter's
    // constructor.
    CommonCapturePresenterImpl instance = new CommonCapturePresenterImpl();
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    CommonCapturePresenterImpl_MembersInjector.injectActivity(instance, activityProvider.get());
    CommonCapturePresenterImpl_MembersInjector.injectLazyPrintExpressPaperManager(instance, DoubleCheck.lazy(printExpressPaperManagerProvider));
    CommonCapturePresenterImpl_MembersInjector.injectLazyReceiveOrderImpl(instance, DoubleCheck.lazy(receiveOrderImplProvider));
    CommonCapturePresenterImpl_MembersInjector.injectLazyReceiveYouxianOrderImpl(instance, DoubleCheck.lazy(receiveYouxianOrderImplProvider));
    return instance;
  }

  /**
   * Static entry point that is the same as calling the constructor with the same five providers.
   */
  public static CommonCapturePresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<BaseActivity> activityProvider,
      Provider<PrintExpressPaperImpl> printExpressPaperManagerProvider,
      Provider<ReceiveOrderImpl> receiveOrderImplProvider,
      Provider<ReceiveYouxianOrderImpl> receiveYouxianOrderImplProvider) {
    return new CommonCapturePresenterImpl_Factory(compositeDisposableProvider, activityProvider, printExpressPaperManagerProvider, receiveOrderImplProvider, receiveYouxianOrderImplProvider);
  }

  /**
   * Returns a presenter with no fields set; the caller must inject it before use, or activity and
   * the lazies stay null.
   */
  public static CommonCapturePresenterImpl newCommonCapturePresenterImpl() {
    return new CommonCapturePresenterImpl();
  }
}
