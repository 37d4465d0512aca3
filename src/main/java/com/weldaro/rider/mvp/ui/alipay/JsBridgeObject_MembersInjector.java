/*
 * Fills the two injectable fields of an existing JsBridgeObject: the BaseActivity context and the
 * API manager. injectMembers reads both providers once and writes the package-visible fields
 * directly. The static helpers set one field each and are what JsBridgeObject_Factory uses after
 * construction.
 */
package com.weldaro.rider.mvp.ui.alipay;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.mvp.data.network.AlipayApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JsBridgeObject_MembersInjector implements MembersInjector<JsBridgeObject> {
  private final Provider<BaseActivity> contextProvider;

  private final Provider<AlipayApiManager> alipayApiManagerProvider;

  public JsBridgeObject_MembersInjector(
      Provider<BaseActivity> contextProvider, Provider<AlipayApiManager> alipayApiManagerProvider) {
    this.contextProvider = contextProvider;
    this.alipayApiManagerProvider = alipayApiManagerProvider;
  }

  public static MembersInjector<JsBridgeObject> create(
      Provider<BaseActivity> contextProvider, Provider<AlipayApiManager> alipayApiManagerProvider) {
    return new JsBridgeObject_MembersInjector(contextProvider, alipayApiManagerProvider);
  }

  @Override
  public void injectMembers(JsBridgeObject instance) {
    // Context is set before the API manager, but the two writes are independent. Each provider is
    // asked at this call, so re-injecting can replace both objects.
    instance.context = contextProvider.get();
    instance.alipayApiManager = alipayApiManagerProvider.get();
  }

  /**
   * A plain field write with no check; a null argument leaves the bridge without an activity.
   */
  public static void injectContext(JsBridgeObject instance, BaseActivity context) {
    instance.context = context;
  }

  public static void injectAlipayApiManager(
      JsBridgeObject instance, AlipayApiManager alipayApiManager) {
    instance.alipayApiManager = alipayApiManager;
  }
}
