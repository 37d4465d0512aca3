/*
 * Dagger members injector that fills the baseActivity field of a CNFaceDetectionManager from a
 * Provider, drawing a value from the provider on each injection.
 */
package com.weldaro.rider.manager;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CNFaceDetectionManager_MembersInjector implements MembersInjector<CNFaceDetectionManager> {
    private final Provider<BaseActivity> baseActivityProvider;

    public CNFaceDetectionManager_MembersInjector(Provider<BaseActivity> baseActivityProvider) {
        assert baseActivityProvider != null;
        this.baseActivityProvider = baseActivityProvider;
    }

    public static MembersInjector<CNFaceDetectionManager> create(Provider<BaseActivity> baseActivityProvider) {
        return new CNFaceDetectionManager_MembersInjector(baseActivityProvider);
    }

    @Override
    public void injectMembers(CNFaceDetectionManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Whatever the provider returns replaces the previous value, since the factory injects the
        // same shared manager on every request.
        instance.baseActivity = this.baseActivityProvider.get();
    }

    public static void injectBaseActivity(CNFaceDetectionManager instance, Provider<BaseActivity> baseActivityProvider) {
        // Static form for callers holding only a provider. Unlike injectMembers it does not check
        // instance, so a null instance fails with a plain NullPointerException on the field write.
        instance.baseActivity = baseActivityProvider.get();
    }
}
