package com.milavan.sdk.user;

/**
 * Result of a courier login through the account service.
 */
public interface LoginListener {

    void onSuccess();

    void onFailure(LoginError error);
}
