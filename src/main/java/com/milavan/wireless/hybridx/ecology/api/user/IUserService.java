package com.milavan.wireless.hybridx.ecology.api.user;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.HxCallback;

/**
 * 用户相关Service
 */
public interface IUserService extends IProvider {

    /**
     * 获取用户信息
     */
    JSONObject getUser();


    /**
     * 获取用户信息
     * @param fullInfo
     * @return
     * @deprecated 请使用{@link #getUser()}
     */
    @Deprecated
    JSONObject getUser2(boolean fullInfo);


    /**
     * 获取登录session
     */
    String getSession();


    /***
     * 获取用户id
     * @return
     */
    String getUserId();



    /**
     * 查询是否已登录
     */
    boolean isLogin();


    /**
     * 获取用户头像地址
     */
    void getAvatar(CallBack<String> callBack);


    /**
     * 退出登录，注销
     */
    void logout(HxCallback callback);
}
