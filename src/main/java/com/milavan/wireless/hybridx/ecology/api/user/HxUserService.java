/*
 * Implements the user service by handing out one User created along with the service, while the
 * login and expiry checks both report false.
 */
package com.milavan.wireless.hybridx.ecology.api.user;

import com.milavan.wireless.hybridx.ecology.api.user.bean.User;

/**
 * 业务API：用户业务API
 * Function：提供全局的用户信息
 */
public class HxUserService implements IHxUserService {

    private User mUser = new User();

    @Override
    public User getUser() {

        return mUser;
    }

    @Override
    public boolean isLogin() {

        return false;
    }

    @Override
    public boolean isExpire() {

        return false;
    }
}
