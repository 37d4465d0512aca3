package com.milavan.login.data;

import com.milavan.login.api.response.PersonalLoginResponse;

/**
 * The primary (personal) account of a session, with whether it was just made by a login.
 */
public class PersonalSession extends PersonalLoginResponse {
    private static final long serialVersionUID = 1L;

    private boolean firstLogin;

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }
}
