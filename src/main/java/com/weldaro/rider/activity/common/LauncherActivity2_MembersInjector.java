/*
 * Fills the injected fields of LauncherActivity2 from two providers. A ChannelRegister is fetched
 * at once, while the ReceiveOrderImpl is wrapped in a Lazy that delays its creation until first
 * use.
 */
package com.weldaro.rider.activity.common;

import com.weldaro.rider.manager.ChannelRegister;
import com.weldaro.rider.mvp.ui.capture.common.ReceiveOrderImpl;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class LauncherActivity2_MembersInjector implements MembersInjector<LauncherActivity2> {
  private final Provider<ChannelRegister> channelRegisterProvider;

  private final Provider<ReceiveOrderImpl> receiveOrderImplProvider;

  public LauncherActivity2_MembersInjector(
      Provider<ChannelRegister> channelRegisterProvider,
      Provider<ReceiveOrderImpl> receiveOrderImplProvider) {
    this.channelRegisterProvider = channelRegisterProvider;
    this.receiveOrderImplProvider = receiveOrderImplProvider;
  }

  public static MembersInjector<LauncherActivity2> create(
      Provider<ChannelRegister> channelRegisterProvider,
      Provider<ReceiveOrderImpl> receiveOrderImplProvider) {
    return new LauncherActivity2_MembersInjector(channelRegisterProvider, receiveOrderImplProvider);
  }

  @Override
  public void injectMembers(LauncherActivity2 instance) {
    injectChannelRegister(instance, channelRegisterProvider.get());
    // DoubleCheck.lazy creates the ReceiveOrderImpl on the first get() and returns that same
    // instance afterwards. Each injectMembers call hands over a new Lazy.
    injectLazyReceiveOrderImpl(instance, DoubleCheck.lazy(receiveOrderImplProvider));
  }

  /**
   * These static setters let other injection code set one field without a full injector. They
   * write the package-visible fields of the activity directly.
   */
  public static void injectChannelRegister(
      LauncherActivity2 instance, ChannelRegister channelRegister) {
    instance.channelRegister = channelRegister;
  }

  public static void injectLazyReceiveOrderImpl(
      LauncherActivity2 instance, Lazy<ReceiveOrderImpl> lazyReceiveOrderImpl) {
    instance.lazyReceiveOrderImpl = lazyReceiveOrderImpl;
  }
}
