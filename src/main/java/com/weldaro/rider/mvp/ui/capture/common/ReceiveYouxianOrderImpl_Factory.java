/*
 * Builds ReceiveYouxianOrderImpl instances for Dagger. It constructs the handler with its empty
 * constructor, then sets the activity through
 * ReceiveYouxianOrderImpl_MembersInjector.injectActivity. Each get() reads the provider again.
 */
package com.weldaro.rider.mvp.ui.capture.common;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiveYouxianOrderImpl_Factory
    implements Factory<ReceiveYouxianOrderImpl> {
  private final Provider<BaseActivity> activityProvider;

  public ReceiveYouxianOrderImpl_Factory(Provider<BaseActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public ReceiveYouxianOrderImpl get() {
    // The activity field stays null until the next line runs.
    ReceiveYouxianOrderImpl instance = new ReceiveYouxianOrderImpl();
    ReceiveYouxianOrderImpl_MembersInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static ReceiveYouxianOrderImpl_Factory create(Provider<BaseActivity> activityProvider) {
    return new ReceiveYouxianOrderImpl_Factory(activityProvider);
  }

  /**
   * Returns an instance whose activity is still null.
   */
  public static ReceiveYouxianOrderImpl newReceiveYouxianOrderImpl() {
    return new ReceiveYouxianOrderImpl();
  }
}
