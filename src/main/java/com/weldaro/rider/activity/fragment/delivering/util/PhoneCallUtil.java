/*
 * Starts a phone call for a delivery order, possibly showing up to two alerts before the call.
 * doPhone asks for confirmation when coldChain is 1. orderCall then shows a no-call notice when a
 * label asks for it. callPhone either dials the driver number directly or opens a call page,
 * passing the order as JSON with the smart-call and no-call flags. The static canSmartCall flag is
 * set from OrderInfoFillUtil's smart-call request and read when the call page is built. Other
 * helpers open or cache the independent pick-call page and update the cached call records.
 */
package com.weldaro.rider.activity.fragment.delivering.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.itemview.data.Taking;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.utils.CNPhoneUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.filecache.CallCacheUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.activity.Weex2TransActivity;
import com.weldaro.rider.model.CallModel;
import com.weldaro.rider.model.CangPeiLabelInfo;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.SmartCallRecord;
import com.weldaro.rider.weex.FlashWeexManager;

import java.net.URLEncoder;
import java.util.List;

public class PhoneCallUtil {

    /**
     * False until setCanSmartCall runs, so call pages opened before then report no smart call.
     */
    private static boolean canSmartCall;

    public static void doPhone(final BaseActivity activity, final CangPeiOrderItem orderItem) {
        if (activity == null || orderItem == null) {
            return;
        }
        // The alert shows the order's own coldChainMsg. Confirming calls orderCall, which may show
        // a second alert for the no-call label.
        if (orderItem.coldChain == 1) {
            activity.customAlert(orderItem.coldChainMsg, "继续电联", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderCall(activity, orderItem);
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.dismissAlertDialog();
                }
            }, false);
        } else {
            orderCall(activity, orderItem);
        }
    }

    public static void orderCall(final BaseActivity activity, final CangPeiOrderItem orderItem) {
        if (activity == null || orderItem == null) {
            return;
        }
        // The "call anyway" button dismisses the alert first, then opens the call flow.
        if (orderNoNeedToPhone(orderItem)) {
            activity.customAlert("客户要求无需电联", "此单客户要求无电联配送，请按照客户地址妥投后，发送签收短信即可。\n备注：此单不影响电联率考核。", "配送异常仍需拨打", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.dismissAlertDialog();
                    showPhoneSheet(activity, orderItem);
                }
            }, "暂不拨打", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.dismissAlertDialog();
                }
            }, false);
        } else {
            showPhoneSheet(activity, orderItem);
        }
    }

    public static void showPhoneSheet(Context context, CangPeiOrderItem orderItem) {
        if (context == null || orderItem == null) {
            // A null item with a valid context shows a toast asking the user to dial by hand; a
            // null context just returns.
            if (context != null) {
                Toast.makeText(context, "请手动选择拨号", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        callPhone(context, orderItem);
    }

    public static void callPhone(Context context, CangPeiOrderItem orderItem) {
        // orderItem is dereferenced right away, so callers must pass a non-null item, as the
        // methods above do. This branch dials the driver's mobile directly and skips every call
        // page.
        if (1001 == orderItem.groupType) {// 司机改派逻辑处理 端上拨打
            String gdDriverMobile = orderItem.gdDriverMobile;
            if (TextUtils.isEmpty(gdDriverMobile)) {
                // No driver mobile yet, so the user sees a toast and no call is made.
                Toast.makeText(context, "司机改派中，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            CNPhoneUtil.doCall(context, gdDriverMobile);
            return;
        }
        // When the "call-view" route is configured, Weex2TransActivity opens with a Bundle;
        // otherwise a script URL with query parameters is started.
        if (!TextUtils.isEmpty(RouterHelper.getInstance().getUrlByKey("call-view"))) {
            // The item is serialized and parsed back, so the extra flags go into a copy and the
            // order object is left unchanged.
            JSONObject obj = JsonUtils.parseObject(JsonUtils.toJSONString(orderItem));
            obj.put("hasIntelligentCall", canSmartCall);
            obj.put("noNeedToPhone", orderNoNeedToPhone(orderItem));
            obj.put("noNeedSmartPhone", orderNoNeedSmartPhone(orderItem));
            // A null context launches nothing in this branch, while the other branch passes the
            // context on unchecked.
            if (context != null) {
                Intent intent = new Intent(context, Weex2TransActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key", "call-view");
                bundle.putString("riderPhone", DwdApplication.getInstance().getMobile());
                bundle.putSerializable("orderInfo", obj);
                bundle.putString("fromPageName", "CangpeiList");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        } else {
            String itemStr = JsonUtils.toJSONString(orderItem);
            itemStr = urlEncode(itemStr);
            // Only the item JSON is URL-encoded. The rider mobile and the three booleans are
            // inserted as plain text.
            String url = String.format("views/cnCangpei/CangpeiListNative/nativeCall.js?riderMobile=%s&canSmartCall=%s&orderNoNeedToPhone=%s&noNeedSmartPhone=%s&item=%s", DwdApplication.getInstance().getMobile(), canSmartCall, orderNoNeedToPhone(orderItem), orderNoNeedSmartPhone(orderItem), itemStr);
            FlashWeexManager.getInstance().startTransActivity(context, url);
        }
    }

    public static boolean supportPhoneIndependent() {
        // True when the "pick-call-view" route has a non-empty URL, matching the route check in
        // callPhone.
        return !TextUtils.isEmpty(RouterHelper.getInstance().getUrlByKey("pick-call-view"));
    }

    public static void doPhoneIndependent(Context context, String orderId, String rawData) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key", "pick-call-view");
        bundle.putString("origin", orderId);
        // rawData is URL-encoded, while orderId is passed as it is.
        bundle.putString("rawData", urlEncode(rawData));
        Intent intent = new Intent(context, Weex2TransActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void cacheForDoPhoneIndependent(Context context, String orderId, Taking rawData) {
        if (context == null) {
            return;
        }
        JSONObject itemJson = new JSONObject();
        itemJson.put("origin", orderId);
        itemJson.put("rawData", rawData);
        // The latest origin and rawData overwrite whatever was stored under this key before.
        ShareStoreHelper.putString(context, "lanshou_onPhoneClickKey", itemJson.toJSONString());
    }

    /**
     * 智能外呼标签处理
     */
    public static boolean orderNoNeedSmartPhone(CangPeiOrderItem orderItem) {
        // The item must be non-null. Any label whose thirdTagId is 125 or 140 makes the result
        // true.
        List<CangPeiLabelInfo> labels = orderItem.labels;
        if (labels != null && labels.size() > 0) {
            for (CangPeiLabelInfo label : labels) {
                if (label.thirdTagId == 125 || label.thirdTagId == 140) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否不需要电联的标签
     */
    public static boolean orderNoNeedToPhone(CangPeiOrderItem orderItem) {
        // The item must be non-null. Any label whose thirdTagId is 108 makes the result true.
        List<CangPeiLabelInfo> labels = orderItem.labels;
        if (labels != null && labels.size() > 0) {
            for (CangPeiLabelInfo label : labels) {
                if (label.thirdTagId == 108) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String urlEncode(String str) {
        try {
            // Each "%" is first turned into "%25" and then the whole string is encoded, so "a%b"
            // becomes "a%25b" and then "a%2525b". A null input throws inside the try and returns
            // "".
            str = str.replace("%", "%25");
            return URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void setCanSmartCall(boolean smartCall) {
        canSmartCall = smartCall;
    }

    public static void updateCallCache(String groupId, SmartCallRecord callRecord) {
        CallModel callModel = CallCacheUtils.getInstance().getDataById(groupId);
        // Without a cached record for this groupId nothing is changed or saved.
        if (callModel == null) {
            return;
        }
        callModel.hasAccs = true;
        callModel.accsTime = String.valueOf(System.currentTimeMillis());
        callModel.duration = callRecord.duration;
        callModel.ringDuration = callRecord.ringDuration;
        // callStatus becomes 1 only when the record's status is 1 and the duration is at least 5.
        // For example, status 1 with duration 3 leaves the previous callStatus in place.
        if (callRecord.callStatus == 1 && callRecord.duration >= 5) {
            callModel.callStatus = 1;
        }
        CallCacheUtils.getInstance().update();
    }

    public static void updateCallCache(CangPeiOrderItem item) {
        CallModel callModel = CallCacheUtils.getInstance().getDataById(item.groupId);
        // The cache's update() is called only when the stored status differs from the item's
        // isValidCall.
        if (callModel != null && callModel.callStatus != item.isValidCall) {
            callModel.callStatus = item.isValidCall;
            CallCacheUtils.getInstance().update();
        }
    }
}
