/*
 * Sets the activity field of an already built ReceiveYouxianOrderImpl. injectMembers reads the
 * provider once and passes the value to injectActivity, the same setter
 * ReceiveYouxianOrderImpl_Factory uses after construction.
 */
package com.weldaro.rider.mvp.ui.capture.common;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiveYouxianOrderImpl_MembersInjector
    implements MembersInjector<ReceiveYouxianOrderImpl> {
  private final Provider<BaseActivity> activityProvider;

  public ReceiveYouxianOrderImpl_MembersInjector(Provider<BaseActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<ReceiveYouxianOrderImpl> create(
      Provider<BaseActivity> activityProvider) {
    return new ReceiveYouxianOrderImpl_MembersInjector(activityProvider);
  }

  @Override
  public void injectMembers(ReceiveYouxianOrderImpl instance) {
    injectActivity(instance, activityProvider.get());
  }

  /**
   * Direct package-private field write with no null check.
   */
  public static void injectActivity(ReceiveYouxianOrderImpl instance, BaseActivity activity) {
    instance.activity = activity;
  }
}
