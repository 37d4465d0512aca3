/*
 * Bridges order-setting calls from Weex pages to native code. It keeps flags through
 * ShareStoreHelper, opens dialogs on the hosting BaseActivity, writes rider fields on the
 * application singleton, and posts EventBus refresh events. Methods that use the Weex instance's
 * context check it first, and do nothing when it is null or, for dialogs, not a BaseActivity.
 * Results go back through onSuccess as a HashMap of named fields. A method that finds no usable
 * context never calls its callback.
 */
package com.weldaro.rider.weex.extend.module;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.DDialog;
import com.weldaro.rider.dialog.LimitNumberDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.model.LimitNumberInfo;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class WXOrderSettingModule extends DwdWXModule {

    /**
     * The guide dialog opens only while the "new_coming_order_pattern" flag is unset. That flag is
     * written only inside the click listener, so the guide keeps opening on later calls until some
     * click reaches whichClick.
     */
    @JSMethod(uiThread = true)
    public void showOrderPatternGuide(int h5, int x5) {
        if (!ShareStoreHelper.getBoolean(mWXSDKInstance.getContext(), "new_coming_order_pattern")) {
            if (mWXSDKInstance.getContext() instanceof BaseActivity) {
                DDialog dDialog = new DDialog((BaseActivity) mWXSDKInstance.getContext(), DDialog.DIALOG_NEW_COMING_ORDER_PATTERN);
                dDialog.setCanceledOnTouchOutside(true);
                dDialog.showFillWidth();
                dDialog.setDialogListener(new DDialog.DialogListener() {
                    @Override
                    public void whichClick(int which) {
                        // Any button index sets the flag, because the value of which is not
                        // checked.
                        ShareStoreHelper.putBoolean((BaseActivity) mWXSDKInstance.getContext(), "new_coming_order_pattern", true);
                    }
                });
            }
        }
    }

    /**
     * Stores the page's refresh request under "grab_order_refresh_list" for other code to read.
     * Nothing in this module reads it back.
     */
    @JSMethod(uiThread = false)
    public void setRefreshGrabOrderStatus(boolean isNeedRefresh) {
        if (mWXSDKInstance.getContext() != null) {
            ShareStoreHelper.putBoolean(mWXSDKInstance.getContext(), "grab_order_refresh_list", isNeedRefresh);
        }
    }

    @JSMethod(uiThread = false)
    public void setClickOrderPatternStatus() {
        if (mWXSDKInstance.getContext() != null) {
            ShareStoreHelper.putBoolean(mWXSDKInstance.getContext(), "order_pattern_learn", true);
        }
    }

    /**
     * Reports the "order_pattern_learn" flag, which setClickOrderPatternStatus sets to true, under
     * the key clickOrderPatternStatus.
     */
    @JSMethod(uiThread = false)
    public void getClickOrderPatternStatus(JSCallback callback) {
        if (mWXSDKInstance.getContext() != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("clickOrderPatternStatus", ShareStoreHelper.getBoolean(mWXSDKInstance.getContext(), "order_pattern_learn"));
            onSuccess(params, callback);
        }
    }

    /**
     * Expects map.limitNumberInfo to already be a fastjson JSON node, which is cast and converted
     * to LimitNumberInfo. The callback receives {limitNumber: n} only when the dialog reports a
     * modified number through its listener.
     */
    @JSMethod(uiThread = true)
    public void popOrderNumberDialog(HashMap<String, Object> map, final JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof BaseActivity && map != null) {
            final JSON limitNumberInfoJson = (JSON) map.get("limitNumberInfo");
            LimitNumberInfo limitNumberInfo = JSON.toJavaObject(limitNumberInfoJson, LimitNumberInfo.class);
            final BaseActivity activity = (BaseActivity) mWXSDKInstance.getContext();
            final LimitNumberDialog dialog = new LimitNumberDialog(activity, limitNumberInfo);
            dialog.setOwnerActivity(activity);
            dialog.setCellingResult(new LimitNumberDialog.OnLimitNumberListener() {
                @Override
                public void onLimitNumberModified(int newLimitNumber) {
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("limitNumber", newLimitNumber);
                    onSuccess(result, callback);
                }
            });

            // Showing a dialog over a finishing activity can fail with a window token error, so
            // the show is skipped then. In that case the callback is not called.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * riderStatus goes through String.valueOf, so a numeric value is accepted and a missing one
     * becomes the text "null". riderName and identityCard are cast directly, so each must be a
     * String or absent.
     */
    @JSMethod(uiThread = false)
    public void setOrderSettingRiderinfo(HashMap<String, Object> map){
        if(map != null){
            DwdRiderApplication.getInstance().setRiderStatus(String.valueOf(map.get("riderStatus")));
            DwdRiderApplication.getInstance().setRiderName((String) map.get("riderName"));
            DwdRiderApplication.getInstance().setIdentifyCard((String) map.get("identityCard"));
        }
    }

    @JSMethod(uiThread = false)
    public void mobChancelEvent(int x5) {
    }

    /**
     * Posts two EventBus events with null payloads: a PersonalEvent asking subscribers to refresh
     * rider info, and a LauncherEvent asking them to refresh the list fragment.
     */
    @JSMethod(uiThread = false)
    public void updateRiderWorkStaus(HashMap<String, Object> map){
        EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
        EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_LIST_FRAGMENT));
    }


    /**
     * Replies with a fixed name and URL pair under the keys name and url; nothing is fetched.
     */
    @JSMethod(uiThread = false)
    public void getPrivacyProtocol(JSCallback callback) {
        if (mWXSDKInstance.getContext() != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("name","隐私权政策");
            params.put("url","https://cnlogin.milavan.com/privacyPolicy?cnSite=dwd");
            onSuccess(params, callback);
        }
    }



}
