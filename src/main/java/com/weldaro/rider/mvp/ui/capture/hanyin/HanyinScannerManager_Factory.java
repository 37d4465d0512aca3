/*
 * Creates HanyinScannerManager objects for Dagger. get() builds a new manager and gives it a Lazy
 * over the fragment provider, so the device dialog is not built until showHanyinDevices first
 * needs it.
 */
package com.weldaro.rider.mvp.ui.capture.hanyin;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HanyinScannerManager_Factory implements Factory<HanyinScannerManager> {
  private final Provider<HanyinDeviceFragment> hanyinFragmentProvider;

  public HanyinScannerManager_Factory(Provider<HanyinDeviceFragment> hanyinFragmentProvider) {
    this.hanyinFragmentProvider = hanyinFragmentProvider;
  }

  @Override
  public HanyinScannerManager get() {
    HanyinScannerManager instance = new HanyinScannerManager();
    // A new DoubleCheck is made for each manager. One manager always gets the same fragment from
    // its Lazy, while separate managers each have their own cache.
    HanyinScannerManager_MembersInjector.injectLazyHanyinFragment(instance, DoubleCheck.lazy(hanyinFragmentProvider));
    return instance;
  }

  public static HanyinScannerManager_Factory create(
      Provider<HanyinDeviceFragment> hanyinFragmentProvider) {
    return new HanyinScannerManager_Factory(hanyinFragmentProvider);
  }

  public static HanyinScannerManager newHanyinScannerManager() {
    return new HanyinScannerManager();
  }
}
