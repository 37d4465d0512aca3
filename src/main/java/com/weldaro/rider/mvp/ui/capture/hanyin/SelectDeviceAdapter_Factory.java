/*
 * Dagger factory for SelectDeviceAdapter: get builds a new adapter from the context provider on
 * each call, create wraps a provider in a factory, and newSelectDeviceAdapter constructs one
 * directly from a given context.
 */
package com.weldaro.rider.mvp.ui.capture.hanyin;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectDeviceAdapter_Factory implements Factory<SelectDeviceAdapter> {
  private final Provider<Context> contextProvider;

  public SelectDeviceAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SelectDeviceAdapter get() {
    return new SelectDeviceAdapter(contextProvider.get());
  }

  public static SelectDeviceAdapter_Factory create(Provider<Context> contextProvider) {
    return new SelectDeviceAdapter_Factory(contextProvider);
  }

  public static SelectDeviceAdapter newSelectDeviceAdapter(Context context) {
    return new SelectDeviceAdapter(context);
  }
}
