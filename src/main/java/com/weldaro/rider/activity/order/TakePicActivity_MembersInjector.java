/*
 * Dagger member injector that sets TakePicActivity's presenter field from a provider.
 * injectMembers and inject both end in the static injectPresenter, which can also be called
 * directly with a ready presenter.
 */
package com.weldaro.rider.activity.order;

import com.weldaro.rider.mvp.ui.takepic.TakePicturePresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TakePicActivity_MembersInjector implements MembersInjector<TakePicActivity> {

    private final Provider<TakePicturePresenterImpl> presenterProvider;

    public TakePicActivity_MembersInjector(Provider<TakePicturePresenterImpl> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<TakePicActivity> create(Provider<TakePicturePresenterImpl> presenterProvider) {
        return new TakePicActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(TakePicActivity instance) {
        inject(instance);
    }

    public void inject(TakePicActivity instance) {
        // Calls presenterProvider.get() on every injection, so whether each activity receives a
        // fresh or a shared presenter depends on the provider.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(TakePicActivity instance, TakePicturePresenterImpl presenter) {
        instance.presenter = presenter;
    }

}
