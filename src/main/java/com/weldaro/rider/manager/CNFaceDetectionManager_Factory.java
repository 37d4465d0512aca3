/*
 * Dagger factory whose get never constructs an object. It fetches the shared instance from
 * CNFaceDetectionManager.getInstance and runs the members injector on it, so each request rewrites
 * the fields of that one object.
 */
package com.weldaro.rider.manager;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * Hands out the CNFaceDetectionManager singleton on every get(), injecting its fields each time.
 */
public final class CNFaceDetectionManager_Factory implements Factory<CNFaceDetectionManager> {
    private final MembersInjector<CNFaceDetectionManager> membersInjector;

    public CNFaceDetectionManager_Factory(MembersInjector<CNFaceDetectionManager> membersInjector) {
        // The check runs only when Java assertions are enabled, so a null injector otherwise fails
        // later, in createInstance.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public CNFaceDetectionManager get() {
        return createInstance();
    }

    public CNFaceDetectionManager createInstance() {
        CNFaceDetectionManager instance = CNFaceDetectionManager.getInstance();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<CNFaceDetectionManager> create(MembersInjector<CNFaceDetectionManager> membersInjector) {
        return new CNFaceDetectionManager_Factory(membersInjector);
    }
}
