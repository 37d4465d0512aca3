/*
 * A Dagger MembersInjector that fills four fields of an OrderDetailsActivity. create wraps the
 * four providers. injectMembers then calls get on each provider, in the order presenter,
 * order-query manager, rider-info manager and RPC API, and assigns each result through a static
 * helper that can also be called on its own.
 */
package com.weldaro.rider.activity.order;

import com.weldaro.rider.mvp.data.network.OrderQueryApiManager;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.mvp.ui.order.OrderDetailPresenterImpl;
import com.weldaro.rider.rpc.api.NewRpcApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderDetailsActivity_MembersInjector
    implements MembersInjector<OrderDetailsActivity>
{

    public OrderDetailsActivity_MembersInjector(Provider<OrderDetailPresenterImpl> provider, Provider<OrderQueryApiManager> provider1, Provider<RiderInfoApiManager> provider2, Provider<NewRpcApi> provider3)
    {
        presenterProvider = provider;
        orderQueryApiManagerProvider = provider1;
        riderInfoApiManagerProvider = provider2;
        newRpcApiProvider = provider3;
    }

    public static MembersInjector<OrderDetailsActivity> create(Provider<OrderDetailPresenterImpl> provider, Provider<OrderQueryApiManager> provider1, Provider<RiderInfoApiManager> provider2, Provider<NewRpcApi> provider3)
    {
        return new OrderDetailsActivity_MembersInjector(provider, provider1, provider2, provider3);
    }

    /**
     * Writes the field directly, with no null check; the field must be reachable from this
     * package.
     */
    public static void injectNewRpcApi(final OrderDetailsActivity instance, NewRpcApi newRpcApi)
    {
        instance.newRpcApi = newRpcApi;
    }

    public static void injectOrderQueryApiManager(final OrderDetailsActivity instance, OrderQueryApiManager orderQueryApiManager)
    {
        instance.orderQueryApiManager = orderQueryApiManager;
    }

    public static void injectPresenter(final OrderDetailsActivity instance, OrderDetailPresenterImpl presenter)
    {
        instance.presenter = presenter;
    }

    public static void injectRiderInfoApiManager(final OrderDetailsActivity instance, RiderInfoApiManager riderInfoApiManager)
    {
        instance.riderInfoApiManager = riderInfoApiManager;
    }

    /**
     * Each injection asks the provider anew. Whether repeated injections share one instance
     * depends on the provider's scope.
     */
    @Override
    public void injectMembers(OrderDetailsActivity orderdetailsactivity)
    {
        injectPresenter(orderdetailsactivity, presenterProvider.get());
        injectOrderQueryApiManager(orderdetailsactivity, orderQueryApiManagerProvider.get());
        injectRiderInfoApiManager(orderdetailsactivity, riderInfoApiManagerProvider.get());
        injectNewRpcApi(orderdetailsactivity, newRpcApiProvider.get());
    }

    /**
     * Providers are fixed at construction and are only read when injectMembers runs.
     */
    private final Provider<NewRpcApi> newRpcApiProvider;
    private final Provider<OrderQueryApiManager> orderQueryApiManagerProvider;
    private final Provider<OrderDetailPresenterImpl> presenterProvider;
    private final Provider<RiderInfoApiManager> riderInfoApiManagerProvider;
}
