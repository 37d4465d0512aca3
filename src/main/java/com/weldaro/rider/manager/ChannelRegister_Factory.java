/*
 * Builds a ChannelRegister for Dagger: get() calls the no-argument constructor, then sets the
 * activity field from the provider through ChannelRegister_MembersInjector. Each call therefore
 * yields a new instance carrying whatever activity the provider returns at that moment.
 */
package com.weldaro.rider.manager;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelRegister_Factory implements Factory<ChannelRegister> {
  private final Provider<BaseActivity> activityProvider;

  public ChannelRegister_Factory(Provider<BaseActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public ChannelRegister get() {
    ChannelRegister instance = newChannelRegister();
    ChannelRegister_MembersInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static ChannelRegister_Factory create(Provider<BaseActivity> activityProvider) {
    return new ChannelRegister_Factory(activityProvider);
  }

  public static ChannelRegister newChannelRegister() {
    return new ChannelRegister();
  }
}
