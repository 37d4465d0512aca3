package com.weldaro.rider.manager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds a new CNFaceDetectionManager on every get() and never caches it. Fields are injected only
 * after the no-arg constructor returns.
 */
public final class CNFaceDetectionManager_Factory implements Factory<CNFaceDetectionManager> {
    private final MembersInjector<CNFaceDetectionManager> membersInjector;

    public CNFaceDetectionManager_Factory(MembersInjector<CNFaceDetectionManager> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public CNFaceDetectionManager get() {
        return createInstance();
    }

    public CNFaceDetectionManager createInstance() {
        return MembersInjectors.injectMembers(membersInjector, new CNFaceDetectionManager());
    }

    public static Factory<CNFaceDetectionManager> create(MembersInjector<CNFaceDetectionManager> membersInjector) {
        return new CNFaceDetectionManager_Factory(membersInjector);
    }
}
