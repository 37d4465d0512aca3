/*
 * Dagger factory that builds a new WaybillListAdapter on each get(), taking the Context from the
 * stored provider at that moment. newWaybillListAdapter does the same with a Context the caller
 * supplies.
 */
package com.weldaro.rider.mvp.ui.capture;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WaybillListAdapter_Factory implements Factory<WaybillListAdapter> {
  private final Provider<Context> contextProvider;

  public WaybillListAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WaybillListAdapter get() {
    return newWaybillListAdapter(contextProvider.get());
  }

  public static WaybillListAdapter_Factory create(Provider<Context> contextProvider) {
    return new WaybillListAdapter_Factory(contextProvider);
  }

  public static WaybillListAdapter newWaybillListAdapter(Context context) {
    return new WaybillListAdapter(context);
  }
}
