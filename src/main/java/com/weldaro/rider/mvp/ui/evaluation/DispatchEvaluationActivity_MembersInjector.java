/*
 * Sets DispatchEvaluationActivity's presenter field, either through injectMembers, which asks the
 * provider on every call, or through the static injectPresenter with a presenter the caller
 * already holds.
 */
package com.weldaro.rider.mvp.ui.evaluation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DispatchEvaluationActivity_MembersInjector
    implements MembersInjector<DispatchEvaluationActivity> {
  private final Provider<DispatchEvaluationPresenterImpl> presenterProvider;

  public DispatchEvaluationActivity_MembersInjector(
      Provider<DispatchEvaluationPresenterImpl> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DispatchEvaluationActivity> create(
      Provider<DispatchEvaluationPresenterImpl> presenterProvider) {
    return new DispatchEvaluationActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DispatchEvaluationActivity instance) {
    // The field is package-private, so it can be assigned directly from this package.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      DispatchEvaluationActivity instance,
      DispatchEvaluationPresenterImpl presenter) {
    instance.presenter = presenter;
  }
}
