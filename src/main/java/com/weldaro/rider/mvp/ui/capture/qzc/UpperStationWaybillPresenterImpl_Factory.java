/*
 * A Dagger Factory that builds a new UpperStationWaybillPresenterImpl on every get() and fills its
 * five injected fields. The base CompositeDisposable is set first. The API manager, Context,
 * adapter and scanner manager follow, each set through a static helper of
 * UpperStationWaybillPresenterImpl_MembersInjector. The adapter is not fetched at build time; it
 * is wrapped in a Lazy so the presenter pulls it only when it first needs a list adapter.
 */
package com.weldaro.rider.mvp.ui.capture.qzc;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;
import com.weldaro.rider.mvp.ui.capture.WaybillListAdapter;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinScannerManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class UpperStationWaybillPresenterImpl_Factory implements Factory<UpperStationWaybillPresenterImpl> {
    private final Provider<CompositeDisposable> compositeDisposableProvider;

    private final Provider<ExpressBffApiManager> expressBffApiManagerProvider;

    private final Provider<Context> contextProvider;

    /**
     * This is kept as a Provider and turned into a separate Lazy for each presenter built.
     */
    private final Provider<WaybillListAdapter> adapterProvider;

    private final Provider<HanyinScannerManager> hanyinScannerManagerProvider;

    public UpperStationWaybillPresenterImpl_Factory(Provider<CompositeDisposable> compositeDisposableProvider, Provider<ExpressBffApiManager> expressBffApiManagerProvider, Provider<Context> contextProvider, Provider<WaybillListAdapter> adapterProvider, Provider<HanyinScannerManager> hanyinScannerManagerProvider) {
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.expressBffApiManagerProvider = expressBffApiManagerProvider;
        this.contextProvider = contextProvider;
        this.adapterProvider = adapterProvider;
        this.hanyinScannerManagerProvider = hanyinScannerManagerProvider;
    }

    @Override
    public UpperStationWaybillPresenterImpl get() {
        // The constructor runs first, then the fields are set in the order listed. Each get() call
        // asks every non-lazy provider once.
        UpperStationWaybillPresenterImpl instance = newUpperStationWaybillPresenterImpl();
        BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
        UpperStationWaybillPresenterImpl_MembersInjector.injectExpressBffApiManager(instance, expressBffApiManagerProvider.get());
        UpperStationWaybillPresenterImpl_MembersInjector.injectContext(instance, contextProvider.get());
        // DoubleCheck.lazy calls adapterProvider at most once and returns that same adapter
        // afterwards. The presenter's two lazyAdapter.get() sites therefore share one adapter,
        // while each new presenter gets its own Lazy.
        UpperStationWaybillPresenterImpl_MembersInjector.injectLazyAdapter(instance, DoubleCheck.lazy(adapterProvider));
        UpperStationWaybillPresenterImpl_MembersInjector.injectHanyinScannerManager(instance, hanyinScannerManagerProvider.get());
        return instance;
    }

    public static UpperStationWaybillPresenterImpl_Factory create(Provider<CompositeDisposable> compositeDisposableProvider, Provider<ExpressBffApiManager> expressBffApiManagerProvider, Provider<Context> contextProvider, Provider<WaybillListAdapter> adapterProvider, Provider<HanyinScannerManager> hanyinScannerManagerProvider) {
        return new UpperStationWaybillPresenterImpl_Factory(compositeDisposableProvider, expressBffApiManagerProvider, contextProvider, adapterProvider, hanyinScannerManagerProvider);
    }

    /**
     * This is a plain constructor call. All injected fields stay null until the factory or the
     * injector helpers set them.
     */
    public static UpperStationWaybillPresenterImpl newUpperStationWaybillPresenterImpl() {
        return new UpperStationWaybillPresenterImpl();
    }
}
