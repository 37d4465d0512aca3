/*
 * Sets the presenter field of IdentityValidationActivity from a Provider. injectMembers asks the
 * provider for a presenter on every call and assigns it through injectPresenter. That method
 * writes the package-private field directly, so it must live in this package.
 */
package com.weldaro.rider.mvp.ui.validation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IdentityValidationActivity_MembersInjector implements MembersInjector<IdentityValidationActivity> {
    private final Provider<IdentityValidationPresenterImpl> presenterProvider;

    public IdentityValidationActivity_MembersInjector(Provider<IdentityValidationPresenterImpl> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<IdentityValidationActivity> create(
            Provider<IdentityValidationPresenterImpl> presenterProvider) {
        return new IdentityValidationActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(IdentityValidationActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(IdentityValidationActivity instance,
                                       IdentityValidationPresenterImpl presenter) {
        instance.presenter = presenter;
    }
}
