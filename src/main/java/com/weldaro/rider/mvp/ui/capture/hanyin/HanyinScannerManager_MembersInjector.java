/*
 * Injects the fragment Lazy into an existing HanyinScannerManager. injectMembers and the factory
 * both use the static injectLazyHanyinFragment, so the field is set the same way on either path.
 */
package com.weldaro.rider.mvp.ui.capture.hanyin;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class HanyinScannerManager_MembersInjector implements MembersInjector<HanyinScannerManager> {
  private final Provider<HanyinDeviceFragment> hanyinFragmentProvider;

  public HanyinScannerManager_MembersInjector(
      Provider<HanyinDeviceFragment> hanyinFragmentProvider) {
    this.hanyinFragmentProvider = hanyinFragmentProvider;
  }

  public static MembersInjector<HanyinScannerManager> create(
      Provider<HanyinDeviceFragment> hanyinFragmentProvider) {
    return new HanyinScannerManager_MembersInjector(hanyinFragmentProvider);
  }

  @Override
  public void injectMembers(HanyinScannerManager instance) {
    // Each call wraps the provider anew, so re-injecting a manager replaces its Lazy and the next
    // lookup calls the provider again. The hanyinFragment the manager has already cached is kept.
    injectLazyHanyinFragment(instance, DoubleCheck.lazy(hanyinFragmentProvider));
  }

  public static void injectLazyHanyinFragment(HanyinScannerManager instance,
      Lazy<HanyinDeviceFragment> lazyHanyinFragment) {
    instance.lazyHanyinFragment = lazyHanyinFragment;
  }
}
