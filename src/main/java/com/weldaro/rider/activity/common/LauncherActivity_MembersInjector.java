/*
 * Fills the two injected fields of a LauncherActivity from Dagger providers. injectMembers assigns
 * channelRegister eagerly, with a fresh provider get on each call. lazyReceiveOrderImpl instead
 * gets a DoubleCheck Lazy, which creates the ReceiveOrderImpl only on its first get and returns
 * that same object afterwards. The static inject methods write the fields directly, so those
 * fields must stay visible within this package.
 */
package com.weldaro.rider.activity.common;

import com.weldaro.rider.manager.ChannelRegister;
import com.weldaro.rider.mvp.ui.capture.common.ReceiveOrderImpl;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class LauncherActivity_MembersInjector
    implements MembersInjector<LauncherActivity> {
  private final Provider<ChannelRegister> channelRegisterProvider;

  private final Provider<ReceiveOrderImpl> receiveOrderImplProvider;

  public LauncherActivity_MembersInjector(Provider<ChannelRegister> channelRegisterProvider,
      Provider<ReceiveOrderImpl> receiveOrderImplProvider) {
    this.channelRegisterProvider = channelRegisterProvider;
    this.receiveOrderImplProvider = receiveOrderImplProvider;
  }

  public static MembersInjector<LauncherActivity> create(
      Provider<ChannelRegister> channelRegisterProvider,
      Provider<ReceiveOrderImpl> receiveOrderImplProvider) {
    return new LauncherActivity_MembersInjector(channelRegisterProvider, receiveOrderImplProvider);
  }

  @Override
  public void injectMembers(LauncherActivity instance) {
    injectChannelRegister(instance, channelRegisterProvider.get());
    injectLazyReceiveOrderImpl(instance, DoubleCheck.lazy(receiveOrderImplProvider));
  }

  public static void injectChannelRegister(
      LauncherActivity instance, ChannelRegister channelRegister) {
    instance.channelRegister = channelRegister;
  }

  public static void injectLazyReceiveOrderImpl(
      LauncherActivity instance, Lazy<ReceiveOrderImpl> lazyReceiveOrderImpl) {
    instance.lazyReceiveOrderImpl = lazyReceiveOrderImpl;
  }
}
