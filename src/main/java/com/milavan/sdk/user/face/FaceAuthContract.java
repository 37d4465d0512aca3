package com.milavan.sdk.user.face;

/**
 * The courier's face verification: the helper starts it, and the view hears the audit result.
 */
public interface FaceAuthContract {

    interface Helper {
        void requestAuth();
    }

    interface View {
        void onNotVerified();

        void onAuthReviewing();

        void onAuthSucceeded();

        void onAuthFailed();
    }
}
