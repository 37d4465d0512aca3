/*
 * Fills ChannelRegister's package-private activity field for Dagger. injectMembers pulls a value
 * from the provider on each call, while the static injectActivity lets ChannelRegister_Factory
 * inject an activity it has already obtained.
 */
package com.weldaro.rider.manager;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelRegister_MembersInjector implements MembersInjector<ChannelRegister> {
  private final Provider<BaseActivity> activityProvider;

  public ChannelRegister_MembersInjector(Provider<BaseActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<ChannelRegister> create(Provider<BaseActivity> activityProvider) {
    return new ChannelRegister_MembersInjector(activityProvider);
  }

  @Override
  public void injectMembers(ChannelRegister instance) {
    injectActivity(instance, activityProvider.get());
  }

  public static void injectActivity(ChannelRegister instance, BaseActivity activity) {
    instance.activity = activity;
  }
}
