/*
 * Injects members into any PickAssistantContract.Presenter. The only member set is the
 * CompositeDisposable, assigned through the base presenter injector with a value taken from the
 * provider on each injectMembers call.
 */
package com.weldaro.rider.mvp.ui.capture.hema.assistant;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class PickAssistantContract_Presenter_MembersInjector
    implements MembersInjector<PickAssistantContract.Presenter> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public PickAssistantContract_Presenter_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  public static MembersInjector<PickAssistantContract.Presenter> create(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new PickAssistantContract_Presenter_MembersInjector(compositeDisposableProvider);
  }

  @Override
  public void injectMembers(PickAssistantContract.Presenter instance) {
    // Fields declared in subclasses, such as a context, are not set here; those need the
    // subclass's own injector.
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
  }
}
