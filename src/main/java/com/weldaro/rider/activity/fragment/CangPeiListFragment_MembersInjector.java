/*
 * Dagger members injector for CangPeiListFragment. It fills the fragment's riderInfoApiManager
 * field from a Provider supplied at construction or through create.
 */
package com.weldaro.rider.activity.fragment;

import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CangPeiListFragment_MembersInjector
    implements MembersInjector<CangPeiListFragment>
{

    private final Provider<RiderInfoApiManager> riderInfoApiManagerProvider;

    public CangPeiListFragment_MembersInjector(Provider<RiderInfoApiManager> riderInfoApiManagerProvider) {
        this.riderInfoApiManagerProvider = riderInfoApiManagerProvider;
    }

    public static MembersInjector<CangPeiListFragment> create(Provider<RiderInfoApiManager> riderInfoApiManagerProvider) {
        return new CangPeiListFragment_MembersInjector(riderInfoApiManagerProvider);
    }

    @Override
    public void injectMembers(CangPeiListFragment instance) {
        // Calls get on the provider at every injection, so whether fragments share one manager
        // depends on the provider's scope.
        injectRiderInfoApiManager(instance, riderInfoApiManagerProvider.get());
    }

    /**
     * Writes the field directly, so riderInfoApiManager must remain visible to this package.
     */
    public static void injectRiderInfoApiManager(CangPeiListFragment instance, RiderInfoApiManager riderInfoApiManager) {
        instance.riderInfoApiManager = riderInfoApiManager;
    }

}
