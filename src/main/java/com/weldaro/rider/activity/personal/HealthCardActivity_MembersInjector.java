/*
 * Sets the RiderInfoApiManager field of a HealthCardActivity from a provider. create builds the
 * injector, and injectMembers casts its argument and delegates to injectFields. injectFields asks
 * the provider for one instance per call and hands it to the static setter.
 */
package com.weldaro.rider.activity.personal;

import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HealthCardActivity_MembersInjector implements MembersInjector {
    private final Provider<RiderInfoApiManager> provider;

    @Override
    public void injectMembers(Object o) {
        // Any argument that is not a HealthCardActivity throws ClassCastException here.
        injectFields((HealthCardActivity) o);
    }

    public HealthCardActivity_MembersInjector(Provider<RiderInfoApiManager> riderInfoApiProvider) {
        provider = riderInfoApiProvider;
    }
    public static MembersInjector<HealthCardActivity> create(Provider<RiderInfoApiManager> riderInfoApiProvider) {
        return new HealthCardActivity_MembersInjector(riderInfoApiProvider);
    }

    public void injectFields(HealthCardActivity instance) {
        injectRiderInfoApi(instance, provider.get());
    }

    public static void injectRiderInfoApi(HealthCardActivity instance, RiderInfoApiManager riderInfoApi) {
        instance.riderInfoApiManager = riderInfoApi;
    }
}
