/*
 * Injects the fields of a CommonCapturePresenterImpl that already exists, using five providers
 * given at construction. injectMembers first sets the base presenter's CompositeDisposable and
 * then this class's activity and the three handler lazies. The handlers are not built during
 * injection: each provider is wrapped in a new DoubleCheck lazy, so a handler is created on its
 * first get() and that object is reused for the life of the presenter. The static inject methods
 * assign one field each and are also used by the factory, so both ways of building a presenter set
 * the same fields.
 */
package com.weldaro.rider.mvp.ui.capture.common;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class CommonCapturePresenterImpl_MembersInjector implements MembersInjector<CommonCapturePresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<BaseActivity> activityProvider;

  private final Provider<PrintExpressPaperImpl> printExpressPaperManagerProvider;

  private final Provider<ReceiveOrderImpl> receiveOrderImplProvider;

  private final Provider<ReceiveYouxianOrderImpl> receiveYouxianOrderImplProvider;

  /**
   * Stores the providers without reading them; values are resolved only during injectMembers.
   */
  public CommonCapturePresenterImpl_MembersInjector(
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

  public static MembersInjector<CommonCapturePresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<BaseActivity> activityProvider,
      Provider<PrintExpressPaperImpl> printExpressPaperManagerProvider,
      Provider<ReceiveOrderImpl> receiveOrderImplProvider,
      Provider<ReceiveYouxianOrderImpl> receiveYouxianOrderImplProvider) {
    return new CommonCapturePresenterImpl_MembersInjector(compositeDisposableProvider, activityProvider, printExpressPaperManagerProvider, receiveOrderImplProvider, receiveYouxianOrderImplProvider);
  }

  /**
   * Each call reads the providers again, so injecting one instance twice may replace the activity
   * and drop any handler already created through the old lazies.
   */
  @Override
  public void injectMembers(CommonCapturePresenterImpl instance) {
    // The base presenter's field is set through its own injector, before any of this class's
    // fields.
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectActivity(instance, activityProvider.get());
    // Wrapping the provider means PrintExpressPaperImpl and its own injected fields are built only
    // when disptchResult first needs that handler.
    injectLazyPrintExpressPaperManager(instance, DoubleCheck.lazy(printExpressPaperManagerProvider));
    injectLazyReceiveOrderImpl(instance, DoubleCheck.lazy(receiveOrderImplProvider));
    injectLazyReceiveYouxianOrderImpl(instance, DoubleCheck.lazy(receiveYouxianOrderImplProvider));
  }

  /**
   * Plain assignment with no null check; disptchResult and scannerIdentify later use this
   * activity.
   */
  public static void injectActivity(CommonCapturePresenterImpl instance, BaseActivity activity) {
    instance.activity = activity;
  }

  public static void injectLazyPrintExpressPaperManager(CommonCapturePresenterImpl instance,
      Lazy<PrintExpressPaperImpl> lazyPrintExpressPaperManager) {
    instance.lazyPrintExpressPaperManager = lazyPrintExpressPaperManager;
  }

  public static void injectLazyReceiveOrderImpl(CommonCapturePresenterImpl instance,
      Lazy<ReceiveOrderImpl> lazyReceiveOrderImpl) {
    instance.lazyReceiveOrderImpl = lazyReceiveOrderImpl;
  }

  public static void injectLazyReceiveYouxianOrderImpl(CommonCapturePresenterImpl instance,
      Lazy<ReceiveYouxianOrderImpl> lazyReceiveYouxianOrderImpl) {
    instance.lazyReceiveYouxianOrderImpl = lazyReceiveYouxianOrderImpl;
  }
}
