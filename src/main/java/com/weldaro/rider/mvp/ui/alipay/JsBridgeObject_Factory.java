/*
 * Creates JsBridgeObject instances. get() uses the no-argument constructor, then sets the context
 * from a BaseActivity provider and the API manager from its provider through
 * JsBridgeObject_MembersInjector. The context binding is typed BaseActivity, so the bridge always
 * receives an activity, not just any Context.
 */
package com.weldaro.rider.mvp.ui.alipay;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.mvp.data.network.AlipayApiManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JsBridgeObject_Factory implements Factory<JsBridgeObject> {
  private final Provider<BaseActivity> contextProvider;

  private final Provider<AlipayApiManager> alipayApiManagerProvider;

  public JsBridgeObject_Factory(
      Provider<BaseActivity> contextProvider, Provider<AlipayApiManager> alipayApiManagerProvider) {
    this.contextProvider = contextProvider;
    this.alipayApiManagerProvider = alipayApiManagerProvider;
  }

  @Override
  public JsBridgeObject get() {
    // Each get() builds a new bridge and asks both providers again.
    JsBridgeObject instance = new JsBridgeObject();
    JsBridgeObject_MembersInjector.injectContext(instance, contextProvider.get());
    JsBridgeObject_MembersInjector.injectAlipayApiManager(
        instance, alipayApiManagerProvider.get());
    return instance;
  }

  public static JsBridgeObject_Factory create(
      Provider<BaseActivity> contextProvider, Provider<AlipayApiManager> alipayApiManagerProvider) {
    return new JsBridgeObject_Factory(contextProvider, alipayApiManagerProvider);
  }

  /**
   * Returns a bridge with context and alipayApiManager unset until injection.
   */
  public static JsBridgeObject newJsBridgeObject() {
    return new JsBridgeObject();
  }
}
