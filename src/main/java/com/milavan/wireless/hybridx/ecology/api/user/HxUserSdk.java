/*
 * Holds the single shared entry point for user operations. Each call first asks checkService
 * whether a service is available. If it is not, the call returns null, false or nothing without
 * touching the service. Otherwise the call goes to the IUserService chosen by getUserService. The
 * two service fields are package-private so the same-package injector can assign them. They stay
 * null until it runs.
 */
package com.milavan.wireless.hybridx.ecology.api.user;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.HxCallback;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * 用户相关Sdk
 */
public class HxUserSdk extends HxApiSdk {

    /**
     * routerService
     */
    @Autowired(name = "/hx_user/user")
    IUserService iUserService;

    /**
     * extendRouterService
     */
    @Autowired(name = "/hx_extend/hx_user/user")
    IUserService iUserServiceExtend;



    /**
     * The nested holder class is initialized only when getInstance first reads it, so the instance
     * is created lazily and once, with the JVM's class-initialization locking.
     */
    private static class InstanceHolder{
        static HxUserSdk INSTANCE = new HxUserSdk();
    }

    public static HxUserSdk getInstance(){
        return InstanceHolder.INSTANCE;
    }
    private HxUserSdk() {

    }

    @Override
    public IProvider getService() {
        return getUserService();
    }

    /**
     * Returns the extension service when it is injected, otherwise the base one, so a
     * business-side route overrides the default. If neither is set, null is returned.
     */
    public IUserService getUserService() {
        //优先走业务方扩展的Service
        return iUserServiceExtend == null ? iUserService : iUserServiceExtend;
    }

    @Override
    public String getServiceName() {
        return IUserService.class.getSimpleName();
    }



    /**
     * 获取用户信息
     * @return
     */
    public JSONObject getUser() throws HeApiException {
        // The method name passed to checkService identifies which operation is being checked; when
        // the check fails, HxUserApi still receives null and reports it as the user value.
        if(!checkService("getUser")){
            return null;
        }
        return getUserService().getUser();
    }

    /**
     * 获取用户信息
     * @param fullInfo
     * @return
     * @deprecated 请使用{@link #getUser()}
     */
    @Deprecated
    public JSONObject getUser2(boolean fullInfo) throws HeApiException {
        if(!checkService("getUser2")){
            return null;
        }
        return getUserService().getUser2(fullInfo);
    }


    /**
     * 获取登录session
     * @return
     */
    public String getSession() throws HeApiException {
        if(!checkService("getSession")){
            return null;
        }
        return getUserService().getSession();
    }



    /***
     * 获取用户id
     * @return
     */
    public String getUserId() throws HeApiException {
        if(!checkService("getUserId")){
            return null;
        }
        return getUserService().getUserId();
    }




    /**
     * 查询是否已登录
     */
    public boolean isLogin() throws HeApiException {
        // An unavailable service reads as not logged in, since false is returned instead of a
        // service answer.
        if(!checkService("isLogin")){
            return false;
        }
        return getUserService().isLogin();
    }


    /**
     * 获取用户头像地址
     */
    public void getAvatar(CallBack<String> callBack) throws HeApiException {
        if(!checkService("getAvatar")){
            return ;
        }
        getUserService().getAvatar(callBack);
    }


    /**
     * 退出登录，注销
     */
    public void logout(HxCallback callback) throws HeApiException {
        if(!checkService("logout")){
            return ;
        }
        getUserService().logout(callback);
    }
}
