package com.milavan.wireless.hybridx.ecology.api.user;

import com.milavan.wireless.hybridx.ecology.api.user.bean.User;

/**
 * 业务API：用户业务API
 * Function：提供全局的用户信息
 */
public interface IHxUserService {

    /************************************************************************************
     * Function：是否登录
     *
     * @return
     */
    boolean isLogin();

    /************************************************************************************
     * Function：是否过期
     *
     * @return
     */
    boolean isExpire();

    /************************************************************************************
     * Function： 获取用户
     *
     * @return
     */
    User getUser();

}
