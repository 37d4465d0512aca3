/*
 * Writes the SelectDeviceAdapter from its provider into an existing HanyinDeviceFragment. The
 * static injectAdapter is shared with the factory, so both paths set the field the same way.
 */
package com.weldaro.rider.mvp.ui.capture.hanyin;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HanyinDeviceFragment_MembersInjector implements MembersInjector<HanyinDeviceFragment> {
  private final Provider<SelectDeviceAdapter> adapterProvider;

  public HanyinDeviceFragment_MembersInjector(Provider<SelectDeviceAdapter> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<HanyinDeviceFragment> create(
      Provider<SelectDeviceAdapter> adapterProvider) {
    return new HanyinDeviceFragment_MembersInjector(adapterProvider);
  }

  @Override
  public void injectMembers(HanyinDeviceFragment instance) {
    injectAdapter(instance, adapterProvider.get());
  }

  /**
   * No null check is made. A null adapter is stored as is, and the fragment's initViews later
   * creates its own.
   */
  public static void injectAdapter(HanyinDeviceFragment instance, SelectDeviceAdapter adapter) {
    instance.adapter = adapter;
  }
}
