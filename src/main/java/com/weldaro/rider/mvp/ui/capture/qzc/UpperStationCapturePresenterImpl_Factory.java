/*
 * A Dagger Factory that builds a new UpperStationCapturePresenterImpl on every get() call and
 * fills its three injected fields. It creates the presenter with the no-arg constructor and sets
 * the base CompositeDisposable through BasePresenter_MembersInjector. The Context and
 * ExpressBffApiManager are set through the static helpers of
 * UpperStationCapturePresenterImpl_MembersInjector, so field writing is shared with that injector.
 */
package com.weldaro.rider.mvp.ui.capture.qzc;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class UpperStationCapturePresenterImpl_Factory implements Factory<UpperStationCapturePresenterImpl> {
    private final Provider<CompositeDisposable> compositeDisposableProvider;

    private final Provider<Context> contextProvider;

    private final Provider<ExpressBffApiManager> expressBffApiManagerProvider;

    public UpperStationCapturePresenterImpl_Factory(Provider<CompositeDisposable> compositeDisposableProvider, Provider<Context> contextProvider, Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.contextProvider = contextProvider;
        this.expressBffApiManagerProvider = expressBffApiManagerProvider;
    }

    @Override
    public UpperStationCapturePresenterImpl get() {
        // Fields are injected after construction, so the presenter's constructor cannot rely on
        // any injected field. Each get() call asks every provider once.
        UpperStationCapturePresenterImpl instance = newUpperStationCapturePresenterImpl();
        BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
        UpperStationCapturePresenterImpl_MembersInjector.injectContext(instance, contextProvider.get());
        UpperStationCapturePresenterImpl_MembersInjector.injectExpressBffApiManager(instance, expressBffApiManagerProvider.get());
        return instance;
    }

    public static UpperStationCapturePresenterImpl_Factory create(Provider<CompositeDisposable> compositeDisposableProvider, Provider<Context> contextProvider, Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
        return new UpperStationCapturePresenterImpl_Factory(compositeDisposableProvider, contextProvider, expressBffApiManagerProvider);
    }

    /**
     * This is a plain constructor call with no injection. The returned presenter still has null
     * injected fields until the inject helpers run.
     */
    public static UpperStationCapturePresenterImpl newUpperStationCapturePresenterImpl() {
        return new UpperStationCapturePresenterImpl();
    }
}
