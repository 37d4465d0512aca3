/*
 * Creates HanyinDeviceFragment objects for Dagger. get() constructs a fresh fragment and sets its
 * adapter from the provider, so each call yields a new fragment holding whatever adapter the
 * provider returns.
 */
package com.weldaro.rider.mvp.ui.capture.hanyin;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HanyinDeviceFragment_Factory implements Factory<HanyinDeviceFragment> {
  private final Provider<SelectDeviceAdapter> adapterProvider;

  public HanyinDeviceFragment_Factory(Provider<SelectDeviceAdapter> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  @Override
  public HanyinDeviceFragment get() {
    HanyinDeviceFragment instance = new HanyinDeviceFragment();
    HanyinDeviceFragment_MembersInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static HanyinDeviceFragment_Factory create(Provider<SelectDeviceAdapter> adapterProvider) {
    return new HanyinDeviceFragment_Factory(adapterProvider);
  }

  /**
   * Returns a fragment with no adapter set. initViews then builds its own adapter if an activity
   * is attached.
   */
  public static HanyinDeviceFragment newHanyinDeviceFragment() {
    return new HanyinDeviceFragment();
  }
}
