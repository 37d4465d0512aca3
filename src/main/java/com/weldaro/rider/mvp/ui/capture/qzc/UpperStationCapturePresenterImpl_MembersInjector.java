/*
 * A Dagger MembersInjector that fills the injected fields of an existing
 * UpperStationCapturePresenterImpl. The base CompositeDisposable is set via
 * BasePresenter_MembersInjector, then the activity-qualified Context and the ExpressBffApiManager
 * via this class's static helpers. UpperStationCapturePresenterImpl_Factory calls the same static
 * helpers, so both injection paths write the fields in the same way.
 */
package com.weldaro.rider.mvp.ui.capture.qzc;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class UpperStationCapturePresenterImpl_MembersInjector implements MembersInjector<UpperStationCapturePresenterImpl> {
    private final Provider<CompositeDisposable> compositeDisposableProvider;

    private final Provider<Context> contextProvider;

    private final Provider<ExpressBffApiManager> expressBffApiManagerProvider;

    public UpperStationCapturePresenterImpl_MembersInjector(Provider<CompositeDisposable> compositeDisposableProvider, Provider<Context> contextProvider, Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.contextProvider = contextProvider;
        this.expressBffApiManagerProvider = expressBffApiManagerProvider;
    }

    public static MembersInjector<UpperStationCapturePresenterImpl> create(Provider<CompositeDisposable> compositeDisposableProvider, Provider<Context> contextProvider, Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
        return new UpperStationCapturePresenterImpl_MembersInjector(compositeDisposableProvider, contextProvider, expressBffApiManagerProvider);
    }

    @Override
    public void injectMembers(UpperStationCapturePresenterImpl instance) {
        // Each provider is asked once per call. Injecting the same presenter twice replaces all
        // three fields with whatever the providers return the second time.
        BasePresenter_MembersInjector.injectCompositeDisposable(instance, this.compositeDisposableProvider.get());
        injectContext(instance, this.contextProvider.get());
        injectExpressBffApiManager(instance, this.expressBffApiManagerProvider.get());
    }

    /**
     * No null check is done here. The presenter later casts this Context to BaseActivity, so the
     * injected value must be a BaseActivity or that cast throws ClassCastException.
     */
    public static void injectContext(UpperStationCapturePresenterImpl instance, Context context) {
        instance.context = context;
    }

    public static void injectExpressBffApiManager(UpperStationCapturePresenterImpl instance, ExpressBffApiManager expressBffApiManager) {
        instance.expressBffApiManager = expressBffApiManager;
    }
}
