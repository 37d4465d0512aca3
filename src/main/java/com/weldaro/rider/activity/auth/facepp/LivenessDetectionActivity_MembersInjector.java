/*
 * Sets the two injected API managers on a LivenessDetectionActivity. injectMembers delegates to
 * injectFields, which takes one instance from each provider per call and assigns
 * riderInfoApiManager before riderConfigApiManager. The static setters assign one field each, and
 * the configuration manager goes into a field named riderConfigApiManager. The provider order is
 * the reverse of IdentityStartActivity_MembersInjector; because the two providers have different
 * types, swapping the arguments to the constructor or create fails to compile.
 */
package com.weldaro.rider.activity.auth.facepp;

import com.weldaro.rider.mvp.data.network.RiderConfigApiManager;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LivenessDetectionActivity_MembersInjector implements MembersInjector<LivenessDetectionActivity> {
  private final Provider<RiderInfoApiManager> riderInfoProvider;
  private final Provider<RiderConfigApiManager> configManagerProvider;

  public LivenessDetectionActivity_MembersInjector(
      Provider<RiderInfoApiManager> riderInfoProvider,
      Provider<RiderConfigApiManager> configManagerProvider) {
    this.riderInfoProvider = riderInfoProvider;
    this.configManagerProvider = configManagerProvider;
  }

  /**
   * Same as the constructor: the rider info provider first, the config provider second.
   */
  public static MembersInjector<LivenessDetectionActivity> create(
      Provider<RiderInfoApiManager> riderInfoProvider,
      Provider<RiderConfigApiManager> configManagerProvider) {
    return new LivenessDetectionActivity_MembersInjector(
        riderInfoProvider, configManagerProvider);
  }

  @Override
  public void injectMembers(LivenessDetectionActivity instance) {
    injectFields(instance);
  }

  public void injectFields(LivenessDetectionActivity instance) {
    // Each injection asks both providers for an instance, so whether the managers are shared
    // depends on the providers' scoping.
    injectRiderInfoApiManager(instance, riderInfoProvider.get());
    injectConfigApiManager(instance, configManagerProvider.get());
  }

  public static void injectRiderInfoApiManager(LivenessDetectionActivity instance, RiderInfoApiManager riderInfoApiManager) {
    instance.riderInfoApiManager = riderInfoApiManager;
  }

  public static void injectConfigApiManager(LivenessDetectionActivity instance, RiderConfigApiManager riderConfigApiManager) {
    instance.riderConfigApiManager = riderConfigApiManager;
  }
}
