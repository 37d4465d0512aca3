/*
 * A Dagger MembersInjector that fills the injected fields of an existing
 * PassBackWaybillPresenterImpl. It holds three providers, and injectMembers takes one value from
 * each and writes it into the presenter. The CompositeDisposable goes through
 * BasePresenter_MembersInjector because that field belongs to the base presenter. The API manager
 * and the activity are set by this class's own static helpers, which can also be called on their
 * own with values already in hand, without building an injector.
 */
package com.weldaro.rider.mvp.ui.capture.operation;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class PassBackWaybillPresenterImpl_MembersInjector implements MembersInjector<PassBackWaybillPresenterImpl> {
    private final Provider<CompositeDisposable> compositeDisposableProvider;
    private final Provider<OrderOperationApiManager> orderOperationApiManagerProvider;
    private final Provider<BaseActivity> activityProvider;

    public PassBackWaybillPresenterImpl_MembersInjector(Provider<CompositeDisposable> compositeDisposableProvider, Provider<OrderOperationApiManager> orderOperationApiManagerProvider, Provider<BaseActivity> activityProvider) {
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.orderOperationApiManagerProvider = orderOperationApiManagerProvider;
        this.activityProvider = activityProvider;
    }

    public static MembersInjector<PassBackWaybillPresenterImpl> create(Provider<CompositeDisposable> compositeDisposableProvider, Provider<OrderOperationApiManager> orderOperationApiManagerProvider, Provider<BaseActivity> activityProvider) {
        return new PassBackWaybillPresenterImpl_MembersInjector(compositeDisposableProvider, orderOperationApiManagerProvider, activityProvider);
    }

    @Override
    public void injectMembers(PassBackWaybillPresenterImpl instance) {
        // The base-class field is set first, then the two subclass fields. Each provider is asked
        // for a value once per call, so calling this again overwrites all three fields with
        // whatever the providers return at that time.
        BasePresenter_MembersInjector.injectCompositeDisposable(instance, this.compositeDisposableProvider.get());
        injectOrderOperationApiManager(instance, this.orderOperationApiManagerProvider.get());
        injectActivity(instance, this.activityProvider.get());
    }

    /**
     * Writes the package-visible field directly and does no null check, so the presenter's field
     * must stay visible to this package.
     */
    public static void injectOrderOperationApiManager(PassBackWaybillPresenterImpl instance, OrderOperationApiManager orderOperationApiManager) {
        instance.orderOperationApiManager = orderOperationApiManager;
    }

    public static void injectActivity(PassBackWaybillPresenterImpl instance, BaseActivity activity) {
        instance.activity = activity;
    }
}
