/*
 * Dagger members injector that sets the mRiderInfoApiManager field of a
 * CommonIdentityFirstActivity from a provider.
 */
package com.weldaro.rider.activity.auth.common;

import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommonIdentityFirstActivity_MembersInjector implements MembersInjector<CommonIdentityFirstActivity> {
  private final Provider<RiderInfoApiManager> mRiderInfoApiManagerProvider;

  public CommonIdentityFirstActivity_MembersInjector(Provider<RiderInfoApiManager> mRiderInfoApiManagerProvider) {  
    this.mRiderInfoApiManagerProvider = mRiderInfoApiManagerProvider;
  }

  public static MembersInjector<CommonIdentityFirstActivity> create(Provider<RiderInfoApiManager> mRiderInfoApiManagerProvider) {  
      return new CommonIdentityFirstActivity_MembersInjector(mRiderInfoApiManagerProvider);
  }

  @Override
  public void injectMembers(CommonIdentityFirstActivity instance) {  
    // Each injection calls get on the provider again, so whether instances are shared depends on
    // that provider.
    injectMRiderInfoApiManager(instance, mRiderInfoApiManagerProvider.get());
  }

  /**
   * Static entry point that assigns an already obtained manager straight into the field, bypassing
   * the provider.
   */
  public static void injectMRiderInfoApiManager(CommonIdentityFirstActivity instance, RiderInfoApiManager mRiderInfoApiManager) {  
    instance.mRiderInfoApiManager = mRiderInfoApiManager;
  }
}
