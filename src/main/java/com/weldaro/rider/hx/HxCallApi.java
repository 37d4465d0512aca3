/*
 * Exposes call-related methods to hybrid pages under the "call" domain. The framework invokes each
 * @HeMethod with an IHybridContext, and each method reads its arguments from _getParams through
 * JsonUtil. Where a method answers at all, it answers through _success or _failure. doCall stores
 * a CallModel in CallCacheUtils, the same cache that getCallRecord reads back by cardId or mobile.
 * doAppRecord hands a call scene to CallRecoder, and getAppCallRecord queries CallRecoder's call
 * log. The remaining methods open or close call pages, broadcast private-number updates to order
 * screens, and report CallManager switch values.
 */
package com.weldaro.rider.hx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.milavan.call.CNCallLog;
import com.milavan.call.CallRecoder;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.util.CallManager;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.utils.CNPhoneUtil;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.filecache.CallCacheUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.activity.Weex2TransActivity;
import com.weldaro.rider.activity.fragment.delivering.util.PhoneCallUtil;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.CallModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@HeDomain(name = "call")
public class HxCallApi extends CustomApi {

    public HxCallApi() {
        // Asks ARouter to inject into this instance when the framework constructs it.
        ARouter.getInstance().inject(this);
    }

    @HeMethod
    public void showPickCallView(IHybridContext context) {
        try {
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            // The page's "origin" value becomes groupId and its "rawData" value becomes pickCode;
            // both default to empty strings before being handed to PhoneCallUtil.
            String groupId = jsonUtil.getParamString("origin", "");
            String pickCode = jsonUtil.getParamString("rawData", "");
            PhoneCallUtil.doPhoneIndependent(context.getContext(), groupId, pickCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HeMethod
    public void hidePickCallView(IHybridContext context) {
        try {
            if (context.getActivity() == null) {
                return;
            }
            // Asks HxRouterSdk to close the page hosted by this activity; a null activity returns
            // early and sends no reply.
            HxRouterSdk.getInstance().closeSelf(context.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HeMethod
    public void showCallView(IHybridContext context) {
        try {
            if (context.getActivity() == null) {
                return;
            }
            // Opens the call view only when the router has a URL configured for the "call-view"
            // key; otherwise it returns silently without any callback to the page.
            if (TextUtils.isEmpty(RouterHelper.getInstance().getUrlByKey("call-view"))) {
                return;
            }
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            Bundle bundle = new Bundle();
            // Weex2TransActivity receives the router key plus the order JSON, rider phone and
            // source page name. orderInfo is stored as a Serializable JSONObject, so an absent
            // orderInfo arrives as an empty object rather than null.
            bundle.putString("key", "call-view");
            bundle.putSerializable("orderInfo", jsonUtil.getParamJsonObject("orderInfo", new JSONObject()));
            bundle.putString("riderPhone", jsonUtil.getParamString("riderPhone", ""));
            bundle.putString("fromPageName", jsonUtil.getParamString("fromPageName", ""));

            Intent intent = new Intent(context.getActivity(), Weex2TransActivity.class);
            intent.putExtras(bundle);
            context.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HeMethod
    public void hideCallView(IHybridContext context) {
        try {
            if (context.getActivity() == null) {
                return;
            }
            HxRouterSdk.getInstance().closeSelf(context.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HeMethod
    public void doCall(final IHybridContext context) {//拨打电话
        try {
            // Every path through this method returns without calling _success or _failure, so the
            // page gets no reply.
            Activity activity = context.getActivity();
            if (activity == null) {
                return;
            }
            // The record is built, cached and logged only inside the callback, once
            // PermissionChecker reports back for the "doCall" action.
            PermissionChecker.actionCheck(activity, "doCall", new IPermissionCheck() {
                @Override
                public void onCheckResult(boolean granted, PermissionTrigger permissionTrigger) {
                    JsonUtil jsonUtil = new JsonUtil(_getParams(context));
                    CallModel callModel = new CallModel();
                    callModel.cardId = jsonUtil.getParamString("cardId", "");
                    callModel.mobile = jsonUtil.getParamString("mobile", "");
                    callModel.privacyMobile = jsonUtil.getParamString("privacyMobile", "");
                    callModel.pickTime = jsonUtil.getParamString("pickTime", "");
                    callModel.startTime = jsonUtil.getParamString("startTime", "");
                    // cardId and mobile are both required; if either is empty, nothing is cached
                    // or logged. privacyMobile, pickTime and startTime may stay empty strings.
                    if (TextUtils.isEmpty(callModel.cardId) || TextUtils.isEmpty(callModel.mobile)) {
                        return;
                    }
                    // Caching the model here is what lets getCallRecord return it later by cardId
                    // or mobile.
                    CallCacheUtils.getInstance().addData(callModel);
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("cardId", callModel.cardId);
                    extras.put("privacyMobile", callModel.privacyMobile);
                    extras.put("mobile", callModel.mobile);
                    extras.put("pickTime", callModel.pickTime);
                    extras.put("startTime", callModel.startTime);
                    // Logs the same five fields as a "doCall" insight action.
                    InsightUtil.appendAction("doCall", extras);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HeMethod
    public void getCallRecord(IHybridContext context) {//获取通话记录
        try {
            if (context.getActivity() == null) {
                return;
            }
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            //cardId和mobile，判断优先cardId
            String cardId = jsonUtil.getParamString("cardId", "");
            // A non-empty cardId decides the lookup on its own. For example, cardId "A1" with no
            // cached entry fails with -1 even when a matching mobile is also supplied.
            if (!TextUtils.isEmpty(cardId)) {
                CallModel callModel = CallCacheUtils.getInstance().getDataById(cardId);
                if (callModel != null) {
                    // Round-trips the model through a JSON string to turn its fields into the
                    // JSONObject that _success takes.
                    _success(context, JsonUtils.parseObject(JsonUtils.toJSONString(callModel)));
                } else {
                    _failure(context, "-1", "未查到数据");
                }
                return;
            }
            String mobile = jsonUtil.getParamString("mobile", "");
            // If both cardId and mobile are empty, failure is sent.
            if (!TextUtils.isEmpty(mobile)) {
                CallModel callModel = CallCacheUtils.getInstance().getDataByMobile(mobile);
                if (callModel != null) {
                    _success(context, JsonUtils.parseObject(JsonUtils.toJSONString(callModel)));
                } else {
                    _failure(context, "-1", "未查到数据");
                }
            } else {
                _failure(context, "-1", "未查到数据");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, whether from parsing or from the cache, is reported to the page with
            // code -1.
            _failure(context, "-1", "解析异常");
        }

    }

    @HeMethod
    public void smartCall(final IHybridContext context) {
        // number defaults to null, so an absent key and an empty value are treated alike: the
        // method returns without any reply.
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        final String number = jsonUtil.getParamString("number", null);
        if (TextUtils.isEmpty(number)) {
            return;
        }
        PermissionChecker.actionCheck(context.getActivity(), "doCall", new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean granted, PermissionTrigger permissionTrigger) {
                try {
                    // Dials the number through CNPhoneUtil once PermissionChecker answers, then
                    // logs it as a "doCall" action. Exceptions here are swallowed, and no result
                    // goes back to the page.
                    CNPhoneUtil.doCall(context.getActivity(), number);
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("phone", number);
                    InsightUtil.appendAction("doCall", extras);
                } catch (Exception e) {
                    //ignore
                }
            }
        });

    }

    @HeMethod
    public void doAppRecord(IHybridContext context) {
        try {
            if (context.getActivity() == null) {
                return;
            }
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            CallRecoder.Scence scence = new CallRecoder.Scence();
            scence.setCardId(jsonUtil.getParamString("cardId", null));
            String mPhone = jsonUtil.getParamString("mobile", null);
            String tinyPhone = jsonUtil.getParamString("privacyMobile", null);
            // isImmediate defaults to false when the page omits it.
            boolean isSoon = jsonUtil.getParamBoolean("isImmediate", false);
            // 小号与原电话相同或包含原电话时不作为小号
            if (tinyPhone != null && mPhone != null) {
                // For example, mobile "12345" with privacyMobile "9912345" matches the contains
                // test, so the private number is dropped and only the origin phone is recorded.
                if(tinyPhone.equals(mPhone) || tinyPhone.contains(mPhone)) {
                    tinyPhone = null;
                }
            }
            // An immediate call uses -1 as its start time. Otherwise the start time is now minus
            // 2000 ms, so a clock reading of 1,000,000 becomes 998,000.
            scence.setStartTime(isSoon ? -1 : System.currentTimeMillis() - 2000);//拨打时间
            scence.setOriginPhone(mPhone);
            scence.setTinyPhone(tinyPhone);
            // Rider id and caller phone come from the application singleton, not from the page
            // parameters.
            scence.setUserId(DwdRiderApplication.getInstance().getRiderId());
            scence.setCallerPhone(DwdRiderApplication.getInstance().getMobile());//拨打者电话

            scence.setOrigin(jsonUtil.getParamString("origin", null));
            scence.setBillCode(jsonUtil.getParamString("billCode", null));

            // isSoon is passed again alongside the -1 start time. A successful start sends no
            // _success reply; only an exception reports failure.
            CallRecoder.getInstance().startRecording(context.getActivity(), scence, isSoon);
        } catch (Exception e) {
            e.printStackTrace();
            _failure(context, "-1", "解析异常");
        }
    }


    @HeMethod
    public void getAppCallRecord(IHybridContext context) {
        try {
            Activity activity = context.getActivity();
            if (activity == null) {
                return;
            }
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            // The page's "mobile" value is passed as origin and its "tinyPhone" value as cardId to
            // CallRecoder.
            String origin = jsonUtil.getParamString("mobile", null);
            String cardId = jsonUtil.getParamString("tinyPhone", null);
            long dateTime = jsonUtil.getParamLong("callTime", -1);
            List<CNCallLog> list;
            // A positive callTime selects the getCallLog overload that takes a time. A missing
            // callTime defaults to -1, so zero, negative or missing values all use the overload
            // without one.
            if (dateTime > 0) {
                list = CallRecoder.getInstance().getCallLog(activity.getApplicationContext(), dateTime, origin, cardId);
            } else {
                list = CallRecoder.getInstance().getCallLog(activity.getApplicationContext(), origin, cardId);
            }
            // Wraps the list under "records" and round-trips it through a JSON string, so the
            // CNCallLog objects reach the page as plain JSON.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("records", list);
            _success(context, JsonUtils.parseObject(JsonUtils.toJSONString(jsonObject)));
        } catch (Exception e) {
            e.printStackTrace();
            _failure(context, "-1", "解析异常");
        }
    }

    @HeMethod
    public void updateTinyPhoneInfo(IHybridContext context) {
        if (context.getActivity() == null) {
            return;
        }
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String origin = jsonUtil.getParamString("origin", null);
        String groupId = jsonUtil.getParamString("groupId", null);
        String tinyPhone = jsonUtil.getParamString("tinyPhone", null);
        String expireTime = jsonUtil.getParamString("expireTime", null);
        // tinyPhoneDegrade defaults to -1 when absent. The page key effectiveMsg is carried under
        // the same extra name.
        int tinyPhoneDegrade = jsonUtil.getParamInt("tinyPhoneDegrade", -1);
        String effectivePaasAccountMsg = jsonUtil.getParamString("effectiveMsg", null);

        // Only origin "1" triggers the broadcast; any other origin, or none, does nothing and
        // sends no reply.
        if ("1".equals(origin)) {
            // Sent through the application context with action_intent 118.
            // HxCommonApi.sdUndoorSubmitAction uses the same action string with 121, so receivers
            // tell the two apart by that extra.
            Intent intent = new Intent("com.weldaro.rider.cangpei.order.update.action");
            intent.putExtra("groupId", groupId);
            intent.putExtra("tinyPhone", tinyPhone);
            intent.putExtra("expireTime", expireTime);
            intent.putExtra("tinyPhoneDegrade", tinyPhoneDegrade);
            intent.putExtra("action_intent", 118);
            intent.putExtra("effectiveMsg", effectivePaasAccountMsg);
            DwdApplication.getInstance().sendBroadcast(intent);
        }
    }

    @HeMethod
    public void getAppCallSwitch(IHybridContext context) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Copies the CallManager singleton's current field values into the reply at the moment
            // of the call.
            jsonObject.put("cityDegrade", CallManager.getInstance().call_CityDegrade);
            jsonObject.put("productDegrade", CallManager.getInstance().call_ProductDegrade);
            jsonObject.put("localCallDegrade", CallManager.getInstance().degrade);
            jsonObject.put("tinyPhone_check", CallManager.getInstance().tinyPhone_check);
            jsonObject.put("hours", CallManager.getInstance().hours);
            _success(context, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            _failure(context, "-1", "解析异常");
        }
    }

}
