/*
 * Dagger members injector that writes one presenter, taken from the Provider on each injectMembers
 * call, into the activity's package-visible field.
 */
package com.weldaro.rider.zxing.activity;

import com.weldaro.rider.mvp.ui.capture.common.CommonCapturePresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HemaCaptureActivity_MembersInjector implements MembersInjector<HemaCaptureActivity> {
    private final Provider<CommonCapturePresenterImpl> presenterProvider;

    public HemaCaptureActivity_MembersInjector(Provider<CommonCapturePresenterImpl> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<HemaCaptureActivity> create(Provider<CommonCapturePresenterImpl> presenterProvider) {
        return new HemaCaptureActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(HemaCaptureActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Static, so generated components can also set the presenter without an injector instance.
     */
    public static void injectPresenter(HemaCaptureActivity instance, CommonCapturePresenterImpl presenter) {
        instance.presenter = presenter;
    }
}
