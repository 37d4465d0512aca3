/*
 * Fills CarCardActivity's riderInfoApiManager field from a Provider. injectMembers takes a value
 * from the provider on each call and assigns it through the static injectApiManager, which callers
 * can also use directly with their own instance.
 */
package com.weldaro.rider.activity.personal;

import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarCardActivity_MembersInjector
    implements MembersInjector<CarCardActivity>
{

    private final Provider<RiderInfoApiManager> riderInfoApiManagerProvider;

    public CarCardActivity_MembersInjector(Provider<RiderInfoApiManager> provider)
    {
        riderInfoApiManagerProvider = provider;
    }

    public static MembersInjector<CarCardActivity> create(Provider<RiderInfoApiManager> provider)
    {
        return new CarCardActivity_MembersInjector(provider);
    }

    public static void injectApiManager(CarCardActivity carcardactivity, RiderInfoApiManager riderinfoapimanager)
    {
        carcardactivity.riderInfoApiManager = riderinfoapimanager;
    }

    public void injectMembers(CarCardActivity carcardactivity)
    {
        injectRiderInfoApiManager(carcardactivity);
    }

    public void injectRiderInfoApiManager(CarCardActivity carcardactivity)
    {
        // Provider.get runs once per injection, so whether activities share one manager depends on
        // how the binding is scoped.
        injectApiManager(carcardactivity, riderInfoApiManagerProvider.get());
    }
}
