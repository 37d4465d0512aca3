/*
 * Lets a page subscribe to or unsubscribe from internal favorite notifications by setting the page
 * extra isRegister, which InternalFavorite checks on delivery. All the work is done in
 * onFavoriteResponseCallback; onHandleRequest returns null.
 */
package com.alipay.mobile.aompfavorite.service;

import android.text.TextUtils;

import com.alipay.mobile.aompfavorite.common.FavoriteRequest;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.common.IFavoritePluginTaskCallback;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class InternalFavoriteRegisterService extends AbsFavoriteLockedService implements IFavoritePluginTaskCallback, IFavoriteSubService{

    private static InternalFavoriteRegisterService sInstance = new InternalFavoriteRegisterService();

    public static InternalFavoriteRegisterService getInstance(){
        return sInstance;
    }

    private InternalFavoriteRegisterService() {
    }

    @Override
    public void onFavoriteResponseCallback(FavoriteRequest request, FavoriteResponse result) {

        H5Page h5Page = request.event.getH5page();
        if (h5Page == null) {
            H5Log.e(getClass().getName(), "page is null!");
            return;
        }
        // An addFavoriteNotification on a page already registered fails with code 2 and leaves the
        // flag true; otherwise the flag is set true. removeFavoriteNotification sets it false even
        // if the page never registered, and any other action leaves it unchanged.
        String action = H5Utils.getString(request.event.getParam(), "action");
        if (TextUtils.equals(action, "addFavoriteNotification")) {
            Object o = h5Page.getExtra("isRegister");

            if (o != null && o instanceof Boolean && (boolean)o ) {
                //重复监听，返回错误
                request.bridgeContext.sendError(2, "重复监听");
            }else {
                //注册addFavoriteNotification
                h5Page.setExtra("isRegister", true);
                H5Log.d(getClass().getName(), "InternalFavorite register success");
            }

        }else if(TextUtils.equals(action, "removeFavoriteNotification")){
            //取消监听
            h5Page.setExtra("isRegister", false);
        }
    }

    @Override
    public FavoriteResponse onHandleRequest(FavoriteRequest request) {
        return null;
    }
}
