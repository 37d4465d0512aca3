package com.milavan.wireless.common.service.account;

/**
 * The account service of the container: the result of a domain login is reported through
 * {@link LoginCallback}.
 */
public interface IAccountService {

    interface LoginCallback {
        void onSuccess();

        /** module names the part that refused the login; errorMsg says why. */
        void onFail(String module, String errorMsg);
    }
}
