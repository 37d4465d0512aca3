/*
 * Hands a RiderInfoApiManager from its Provider to ChangeEquipmentActivity by writing straight
 * into the activity's package-private field. Each injectMembers call calls get() once, so with
 * RiderInfoApiManager::new each activity gets its own fresh manager.
 */
package com.weldaro.rider.activity.auth.common;

import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeEquipmentActivity_MembersInjector implements MembersInjector<ChangeEquipmentActivity> {
    private final Provider<RiderInfoApiManager> riderInfoApiManagerProvider;

    public ChangeEquipmentActivity_MembersInjector(Provider<RiderInfoApiManager> riderInfoApiManagerProvider) {
        this.riderInfoApiManagerProvider = riderInfoApiManagerProvider;
    }

    public static MembersInjector<ChangeEquipmentActivity> create(Provider<RiderInfoApiManager> riderInfoApiManagerProvider) {
        return new ChangeEquipmentActivity_MembersInjector(riderInfoApiManagerProvider);
    }

    @Override
    public void injectMembers(ChangeEquipmentActivity instance) {
        injectRiderInfoApiManager(instance, riderInfoApiManagerProvider.get());
    }

    /**
     * The field is package-private, so this helper must live in the activity's package.
     */
    public static void injectRiderInfoApiManager(ChangeEquipmentActivity instance, RiderInfoApiManager riderInfoApiManager) {
        instance.riderInfoApiManager = riderInfoApiManager;
    }
}
