/*
 * Navigation helpers for a rider delivery screen, each opening a page by one of three routes:
 * registered router keys via HxRouterSdk, Weex bundle paths via FlashWeexManager, or plain Android
 * Intents. Most order-related methods first ask RouterHelper whether a key is registered. If it is
 * not, they build a Weex path whose query string carries the order fields. If it is, they
 * serialize the CangPeiOrderItem to a JSONObject, add call and label flags, and pass it as
 * "rawData". Two static flags are shared by all calls: one is filled from remote config and one
 * from setCanSmartCall, which should run before any jump that reports intelligent-call support.
 */
package com.weldaro.rider.activity.fragment.delivering.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.component.itemview.data.Taking;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.wireless.hybridx.ecology.api.panorama.HxPanoramaSdk;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.activity.Weex2TransActivity;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.WeexPageRouter;
import com.weldaro.rider.dialog.ImageDialog_;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.AliQinRecord;
import com.weldaro.rider.model.BannerExtra;
import com.weldaro.rider.model.CangPeiLabelInfo;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.ForceReadNotify;
import com.weldaro.rider.model.OrderConsumerAttributes;
import com.weldaro.rider.model.SmartCallRecord;
import com.weldaro.rider.weex.FlashWeexManager;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JumpUtil {

    /**
     * Set only by initScanSignConfig; stays false when the config entry is missing, malformed or
     * lacks "isOpen".
     */
    private static boolean isNewScanSign = false;

    /**
     * Copied into every order payload as "hasIntelligentCall"; false until setCanSmartCall is
     * called.
     */
    private static boolean canSmartCall = false;

    /**
     * Reads the page_url of the NEW_SCAN_SIGN config as a JSON object; only "isOpen" equal to 1
     * turns the flag on, so {"isOpen":0} or {"isOpen":2} leave it false. Any parse error is caught
     * and printed, and the flag keeps its previous value.
     */
    public static void initScanSignConfig(Context context) {
        try {
            ConfigModel scanSignConfig = ConfigCenter.getConfigByHandleNameAndKey(context,
                    "NEW_SCAN_SIGN", "NEW_SCAN_SIGN");
            if (scanSignConfig != null) {
                String urlConfig = scanSignConfig.getPage_url();
                if (!TextUtils.isEmpty(urlConfig)) {
                    JSONObject json = JSON.parseObject(urlConfig);
                    if (json != null && json.containsKey("isOpen")) {
                        // getIntValue coerces the stored value, so the string "1" counts the same
                        // as the number 1.
                        isNewScanSign = json.getIntValue("isOpen") == 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the search view in history mode; a null activity makes this a no-op.
     */
    public static void toHistory(Activity activity) {
        if (activity == null) {
            return;
        }
        FlashWeexManager.getInstance().startActivityFromWeex(activity,
                "cnCangpei/CangpeiSearchView.js?isHistory=1");
    }

    /**
     * Records the click with both the panorama dotting call and LogAgent before opening the batch
     * sign list, so both analytics hits fire even if the page later fails.
     */
    public static void toOneKeySign(Activity activity) {
        if (activity == null) {
            return;
        }
        HxPanoramaSdk.getInstance().dotting("一键签收");
        LogAgent.logEvent(activity, "click_batchsign_after_collection_button", "");
        String url = String.format("cnCangpei/CangpeiSignListView.js?selectedAgingIds=%s", URLEncoder.encode(JsonUtils.toJSONString("")));
        FlashWeexManager.getInstance().startActivityFromWeex(activity, url);
    }

    /**
     * Returns silently when the chosen router key has no registered URL, so no page opens and
     * nothing is tracked.
     */
    public static void toScanSign(int transitionType) {
        // Only type 1 goes to single scan signing and is tracked; every other value, including 0
        // and negatives, opens batch signing without a tracking hit.
        if (transitionType == 1) {
            if (null == RouterHelper.getInstance().getUrlByKey("scan-sign")) {
                return;
            }
            HxRouterSdk.getInstance().openPage("scan-sign", null);
            HunterTrack.getInstance().hit("floatting-to-scan-scan", null, null);
        } else {
            if (null == RouterHelper.getInstance().getUrlByKey("batch-sign")) {
                return;
            }
            HxRouterSdk.getInstance().openPage("batch-sign", null);
        }
    }

    /**
     * shiftNum picks the page: above 1 opens the scheduling overview with no params, exactly 1
     * opens the detail for the first shift id, and 0, negatives or a null bannerExtra open
     * nothing.
     */
    public static void toCheckIn(Activity activity, BannerExtra bannerExtra) {
        if (bannerExtra != null && bannerExtra.shiftNum > 1) {
            String url = "https://page.courier-portal.example/courier-products/dwd-station-scheduling/web/index.html?isWindvane=true#/";
            HxRouterSdk.getInstance().openPage(url, null);
        } else if (bannerExtra != null && bannerExtra.shiftNum == 1) {
            if (bannerExtra.shiftIdList != null && bannerExtra.shiftIdList.size() > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("shiftId", bannerExtra.shiftIdList.get(0));
                String url = "https://page.courier-portal.example/courier-products/dwd-station-scheduling/web/index.html#/detail?isWindvane=true";
                HxRouterSdk.getInstance().openPage(url, jsonObject);
            }
        }
    }

    /**
     * 跳转到签收页
     *
     * @param context
     * @param item
     * @param type
     */
    public static void gotoWeexSign(Context context, CangPeiOrderItem item, String type) {
        // Overwrites orderId on the caller's item with the first entry of orderIds, or "" when the
        // list is null or empty; item itself must be non-null. Later serialization of item
        // therefore carries this value.
        item.orderId = item.orderIds != null && item.orderIds.size() > 0 ? item.orderIds.get(0) : "";
        if (TextUtils.equals("SIGN", type)) {
            // A null check, not isEmpty, decides the branch here, so an empty registered URL still
            // takes the router path; the other jump methods use isEmpty.
            if (null == RouterHelper.getInstance().getUrlByKey("sign-view")) {
                List<CangPeiOrderItem> map = new ArrayList<>();
                map.add(item);
                String url = String.format("views/sign/SignView.js?type=%s&orderList=%s", type, urlEncode(JsonUtils.toJSONString(map)));
                FlashWeexManager.getInstance().startActivityFromWeex(context, url);
            } else {
                // The router payload is the item re-parsed into a JSONObject plus three computed
                // flags; the order list is URL-encoded even though it travels as a params map.
                JSONObject orderItem = JsonUtils.parseObject(JsonUtils.toJSONString(item));
                orderItem.put("hasIntelligentCall", canSmartCall);
                orderItem.put("noNeedToPhone", orderNoNeedToPhone(item));
                orderItem.put("noNeedSmartPhone", orderNoNeedSmartPhone(item));
                List<JSONObject> list = new ArrayList<>();
                list.add(orderItem);
                JSONObject params = new JSONObject();
                params.put("type", type);
                params.put("orderList", urlEncode(JsonUtils.toJSONString(list)));
                HxRouterSdk.getInstance().openPage("sign-view", params);
            }
        } else {
            List<CangPeiOrderItem> map = new ArrayList<>();
            map.add(item);
            // Any type other than "SIGN" uses the transparent native-sign page; isPrecellAndNotPay
            // walks item.labels without a null check, so labels must be set here.
            boolean isPrecellAndNotPay = isPrecellAndNotPay(item);
            String url = String.format("views/cnCangpei/CangpeiListNative/nativeSign.js?item=%s&orderCooperationType=%s&orderCooperationList=%s&currentIsPrecellAndNotPay=%s",
                    "", type, urlEncode(JsonUtils.toJSONString(map)), isPrecellAndNotPay);
            FlashWeexManager.getInstance().startTransActivity(context, url);
        }
    }

    /**
     * Needs a non-null item with non-null orderIds. expressType 4, or more than one order id (e.g.
     * three ids with expressType 2), opens the batch-select detail; a single id, or an empty list,
     * opens the single detail.
     */
    public static void gotoDetail(Context context, CangPeiOrderItem item) {
        if (item == null || item.orderIds == null) {
            return;
        }
        //按运单打的聚合单类型，与按运单号打的单个单类型，进详情页的不同处理
        if (item.expressType == 4) {
            jumpToSelected(context, item, true);//返回批量勾选页的详情
        } else {
            if (item.orderIds.size() > 1) {
                jumpToSelected(context, item, true);//返回批量勾选页的详情
            } else {
                jumpToDetail(context, item, false);
            }
        }
    }

    /**
     * 单个打开详情页面
     *
     * @param context
     * @param item
     * @param showAbnormal
     */
    public static void jumpToDetail(Context context, CangPeiOrderItem item, boolean showAbnormal) {
        // HeApiException from the router is caught and printed, so a failed open leaves the user
        // on the current screen.
        try {
            // An unregistered or empty "cangpei-detail" key falls back to the Weex detail page
            // with every field in the query string.
            if (TextUtils.isEmpty(RouterHelper.getInstance().getUrlByKey("cangpei-detail"))) {
                String riderMobile = DwdRiderApplication.getInstance().getMobile();

                List<OrderConsumerAttributes> orderConsumerAttributesDTO = item.orderConsumerAttributesDTO;

                // orderRemark => TO_DELIVER_WAYBILL_REMARK
                // userRemark => TO_DELIVER_CONSUMER_REMARK
                String userRemark = "";
                String orderRemark = "";
                // Scans all attributes; if a scene code appears twice, the later tagValue wins.
                // Remarks missing from the list stay "".
                if (orderConsumerAttributesDTO != null && orderConsumerAttributesDTO.size() > 0) {
                    for (OrderConsumerAttributes orderConsumerAttribute : orderConsumerAttributesDTO) {
                        if (TextUtils.equals(orderConsumerAttribute.scenesCode, "TO_DELIVER_CONSUMER_REMARK")) {
                            userRemark = orderConsumerAttribute.tagValue;
                        } else if (TextUtils.equals(orderConsumerAttribute.scenesCode, "TO_DELIVER_WAYBILL_REMARK")) {
                            orderRemark = orderConsumerAttribute.tagValue;
                        }
                    }
                }
                orderRemark = urlEncode(orderRemark);
                userRemark = urlEncode(userRemark);
                // The order id is the first of orderIds, or "" for an empty list;
                // isStopSliderToBack, isList and switchType are fixed at 1, and callState comes
                // from getPhoneStatus.
                String url = String.format("cnCangpei/CangpeiOrderDetail.js?orderId=%s&riderMobile=%s&hasIntelligentCall=%s&callState=%s" +
                                "&isStopSliderToBack=%s&isList=%s&userRemark=%s&orderRemark=%s&switchType=%s&aoiId=%s&itemData=%s",
                        item.orderIds != null && item.orderIds.size() > 0 ? item.orderIds.get(0) : "", riderMobile, canSmartCall, getPhoneStatus(item), "1", "1", userRemark, orderRemark, 1, item.aoiId, urlEncode(JsonUtils.toJSONString(item)));
                FlashWeexManager.getInstance().startActivityFromWeex(context, url);
            } else {
                // Router path: call states map callStatus -1 or a missing record to "", otherwise
                // the status as text, e.g. 2 becomes "2".
                JSONObject orderItem = JsonUtils.parseObject(JsonUtils.toJSONString(item));
                orderItem.put("hasIntelligentCall", canSmartCall);
                orderItem.put("noNeedToPhone", orderNoNeedToPhone(item));
                orderItem.put("noNeedSmartPhone", orderNoNeedSmartPhone(item));
                orderItem.put("callState", item.aliqinRecord != null && -1 != item.aliqinRecord.callStatus ? item.aliqinRecord.callStatus + "" : "");
                orderItem.put("smartCallState", item.smartCallRecord != null && -1 != item.smartCallRecord.callStatus ? item.smartCallRecord.callStatus + "":"");
                //按运单
                orderItem.put("switchType", 1);
                orderItem.put("isList", "1");
                // payAmount is divided by 100 and printed with "#.00", e.g. 1234 becomes "12.34"
                // and 50 becomes ".50"; zero or negative amounts leave paymentNum absent.
                if (item.payAmount > 0) {
                    DecimalFormat decimalFormat = new DecimalFormat("#.00");
                    String payment_display = decimalFormat.format(item.payAmount / 100F);
                    orderItem.put("paymentNum", payment_display);
                }
                // The same JSON is saved to shared store before the page opens, so the detail page
                // can read it from there as well as from rawData.
                ShareStoreHelper.putString(context, "DWD_CURRENT_DETAIL_DATA", JsonUtils.toJSONString(orderItem));
                JSONObject params = new JSONObject();
                params.put("rawData", urlEncode(JsonUtils.toJSONString(orderItem)));
                params.put("swipeback", "1");
                // showAbnormal is only ever sent as "1"; when false the key is left out rather
                // than sent as "0".
                if (showAbnormal) {
                    params.put("showAbnormal", "1");
                }

                HxRouterSdk.getInstance().openPage("cangpei-detail", params);
            }
        } catch (HeApiException e) {
            e.printStackTrace();
        }
    }


    /**
     * 批量打开详情页面
     *
     * @param context
     * @param item
     * @param allSelect
     */
    public static void jumpToSelected(Context context, CangPeiOrderItem item, boolean allSelect) {

        try {
            // Same fallback rule as jumpToDetail: an empty or unregistered key builds the Weex
            // BatchSelectOrder path instead of using the router.
            if (TextUtils.isEmpty(RouterHelper.getInstance().getUrlByKey("batch-select-order"))) {
                List<OrderConsumerAttributes> orderConsumerAttributesDTO = item.orderConsumerAttributesDTO;
                String userRemark = "";
                String orderRemark = "";
                if (orderConsumerAttributesDTO != null && orderConsumerAttributesDTO.size() > 0) {
                    for (OrderConsumerAttributes orderConsumerAttribute : orderConsumerAttributesDTO) {
                        if (TextUtils.equals(orderConsumerAttribute.scenesCode, "TO_DELIVER_CONSUMER_REMARK")) {
                            userRemark = orderConsumerAttribute.tagValue;
                        } else if (TextUtils.equals(orderConsumerAttribute.scenesCode, "TO_DELIVER_WAYBILL_REMARK")) {
                            orderRemark = orderConsumerAttribute.tagValue;
                        }
                    }
                }
                // Remarks are gathered as in jumpToDetail, last matching attribute winning, then
                // encoded for the query string.
                orderRemark = urlEncode(orderRemark);
                userRemark = urlEncode(userRemark);
                // Text fields such as address, receiver, labels, toast, cold-chain message and the
                // full item are URL-encoded; the numeric ids, phones and the rider's current
                // lat/lng are inserted as they are.
                String url = String.format("cnCangpei/BatchSelectOrder.js?groupId=%s&address=%s&receiver=%s&tags=%s&expressType=%s&groupType=%s&signToast=%s" +
                                "&isStopSliderToBack=%s&riderMobile=%s&mobile=%s&phone=%s&estimatedAward=%s&hasIntelligentCall=%s&noNeedToPhone=%s&noNeedSmartPhone=%s" +
                                "&callState=%s&toLat=%s&toLng=%s&coldChain=%s&coldChainMsg=%s&scanTm=%s&mhs=%s&signSendMsg=%s&userRemark=%s&orderRemark=%s&aoiId=%s&itemData=%s",
                        item.groupId, urlEncode(item.toAddress), urlEncode(item.toName), urlEncode(JsonUtils.toJSONString(item.labels)),
                        item.expressType, item.groupType, urlEncode(item.signToast), "1", DwdRiderApplication.getInstance().getMobile(),
                        item.mobile, item.phone, item.estimatedAward, canSmartCall, orderNoNeedToPhone(item), orderNoNeedSmartPhone(item), getPhoneStatus(item),
                        DwdRiderApplication.lat, DwdRiderApplication.lng, item.coldChain, urlEncode(item.coldChainMsg), item.scanTm,
                        item.mhs, item.signSendMsg, userRemark, orderRemark, item.aoiId, urlEncode(JsonUtils.toJSONString(item)));
                FlashWeexManager.getInstance().startActivityFromWeex(context, url);
            } else {
                String smartCallState = "";
                JSONObject orderItem = JsonUtils.parseObject(JsonUtils.toJSONString(item));
                orderItem.put("hasIntelligentCall", canSmartCall);
                orderItem.put("noNeedToPhone", orderNoNeedToPhone(item));
                orderItem.put("noNeedSmartPhone", orderNoNeedSmartPhone(item));
                orderItem.put("callState", item.aliqinRecord != null && -1 != item.aliqinRecord.callStatus ? item.aliqinRecord.callStatus + "" : "");
                // smartCallState falls back to the empty string held in the local, giving the same
                // result as the detail page's inline "".
                orderItem.put("smartCallState", item.smartCallRecord != null && -1 != item.smartCallRecord.callStatus ? item.smartCallRecord.callStatus + "" : smartCallState);
                // Saved under a key separate from the single-detail data, so opening one page does
                // not overwrite the other's snapshot.
                ShareStoreHelper.putString(context, "DWD_CURRENT_BATCH_DATA", JsonUtils.toJSONString(orderItem));
                JSONObject params = new JSONObject();
                params.put("rawData", urlEncode(JsonUtils.toJSONString(orderItem)));
                params.put("swipeback", "1");
                // allSelect is only sent as "0"; a true value leaves the key out.
                if (!allSelect) {
                    params.put("allSelect", "0");
                }
                HxRouterSdk.getInstance().openPage("batch-select-order", params);
            }
        } catch (HeApiException e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转到组单查看时效
     *
     * @param context
     */
    public static void jumpToGroupTimeTips(Context context) {
        // Shows a fixed image inside ImageDialog_ by passing a ForceReadNotify as JSON, with a
        // transparent background requested through the extra.
        Intent intent = new Intent(context, ImageDialog_.class);
        ForceReadNotify readNotify = new ForceReadNotify();
        readNotify.imageUrl = "https://gw.alicdn.com/imgextra/i4/O1CN01pRfR3Q1qZd3noBnuv_!!6000000005510-2-tps-840-1110.png";
        intent.putExtra("force_read_notify", JsonUtils.toJSONString(readNotify));
        intent.putExtra("transparent_bg", true);
        context.startActivity(intent);
    }

    /**
     * 跳转到电话转语音结果页
     *
     * @param context
     * @param item
     */
    public static void jumpToVoiceResult(Context context, CangPeiOrderItem item) {
        // Expects non-null labels; only positive thirdTagIds are kept, each followed by a comma,
        // e.g. tags 12, 0, 30 give "12,30,".
        List<CangPeiLabelInfo> labels = item.labels;
        StringBuffer thirdTagIds = new StringBuffer();
        for (CangPeiLabelInfo labelInfo : labels) {
            if (labelInfo.thirdTagId > 0) {
                thirdTagIds.append(labelInfo.thirdTagId);
                thirdTagIds.append(",");
            }
        }
        //运单号可能在waybillNoList或者waybillNo中
        String waybillNo = "";
        // The first entry of waybillNoList takes priority; waybillNo is used only when the list is
        // null or empty.
        if (item.waybillNoList != null && item.waybillNoList.size() > 0) {
            waybillNo = item.waybillNoList.get(0);
        } else {
            waybillNo = item.waybillNo;
        }
        // Only the intent text is URL-encoded; waybill number, phone and shop id go into the query
        // unencoded.
        String displayIntent = item.smartCallRecord != null ? item.smartCallRecord.displayIntent : "";
        String platformShopId = item.platformShopId;
        String url = String.format("cnCangpei/CnSmartPhoneDetailView.js?thirdTagIds=%s&waybillNo=%s&phone=%s&intent=%s&platformShopId=%s&riderMobile=%s",
                thirdTagIds.toString(), waybillNo, item.mobile, urlEncode(displayIntent),
                platformShopId, DwdRiderApplication.getInstance().getMobile());

        FlashWeexManager.getInstance().startActivityFromWeex(context, url);
    }

    /**
     * 跳转到电话转语音结果页
     *
     * @param context
     * @param origin
     * @param taking
     */
    public static void jumpToVoiceResult(Context context, String origin, Taking taking) {

        // Query parts are joined by plain concatenation, so origin and the task id are not
        // encoded; taking and its sender must be non-null.
        String originUrl = "origin=" + origin;

        String fulfilTaskId = "&fulfilTaskId=" + taking.getFulfilTaskId();

        String phone = "&phone=" + taking.getSender().getPhone();

        String intent = "&intent=" + urlEncode(taking.getSender().getSmartCallUserIntent());

        String url = "cnCangpei/CnSmartPhoneDetailView.js?" + originUrl + fulfilTaskId + phone + intent;

        FlashWeexManager.getInstance().startActivityFromWeex(context, url);
    }

    /**
     * Does nothing unless "native-pay-view" is registered and context is non-null; the transparent
     * activity receives the router key and waybill number in a Bundle.
     */
    public static void jumpToPayView(Context context, CangPeiOrderItem item) {
        if (RouterHelper.getInstance().getUrlByKey("native-pay-view") != null && context != null) {
            Intent payIntent = new Intent(context, Weex2TransActivity.class);
            Bundle payBundle = new Bundle();
            payBundle.putString("key", "native-pay-view");
            payBundle.putString("waybillNo", item.waybillNo);
            payIntent.putExtras(payBundle);
            context.startActivity(payIntent);
        }
    }

    /**
     * Returns "" when encoding fails, including for a null value, whose replace call throws and is
     * caught. Percent signs are turned into "%25" before encoding, so "50%" becomes "50%2525" and
     * one decode yields "50%25".
     */
    private static String urlEncode(String value) {
        String result = "";
        try {
            result = URLEncoder.encode(value.replace("%", "%25"), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 订单label是否包含108不用电话签收
     *
     * @param item
     * @return
     */
    private static boolean orderNoNeedToPhone(CangPeiOrderItem item) {
        // True on the first label whose thirdTagId is 108; null or empty labels give false.
        List<CangPeiLabelInfo> labels = item.labels;
        if (labels != null && labels.size() > 0) {
            for (CangPeiLabelInfo info : labels) {
                if (info.thirdTagId == 108) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when any label has thirdTagId 125 or 140; null or empty labels give false.
     */
    private static boolean orderNoNeedSmartPhone(CangPeiOrderItem item) {
        List<CangPeiLabelInfo> labels = item.labels;
        if (labels != null && labels.size() > 0) {
            for (CangPeiLabelInfo info : labels) {
                if (info.thirdTagId == 125 || info.thirdTagId == 140) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Merges the two call records into one state: a 1 in either wins, then a 0 in either, else "".
     * For example smart 0 and other 1 give "1"; both -1 or both records null give "".
     */
    private static String getPhoneStatus(CangPeiOrderItem item) {
        SmartCallRecord tempS = item.smartCallRecord;
        AliQinRecord tempA = item.aliqinRecord;
        if (tempS != null || tempA != null) {
            int smartStatus = tempS != null ? tempS.callStatus : -1;
            int aliQinStatus = tempA != null ? tempA.callStatus : -1;
            if (smartStatus == 1 || aliQinStatus == 1) {
                return "1";
            } else if (smartStatus == 0 || aliQinStatus == 0) {
                return "0";
            }
        }
        return "";
    }

    /**
     * 订单含标签43且不含标签44
     *
     * @param item
     * @return
     */
    private static boolean isPrecellAndNotPay(CangPeiOrderItem item) {
        boolean hasPre = false;
        boolean hasNotPay = false;
        // Both flags are gathered over the full list, so label order does not matter: labels {43}
        // give true, {43, 44} give false, {44} give false.
        for (CangPeiLabelInfo info : item.labels) {
            if (info.thirdTagId == 43) {
                hasPre = true;
            }
            if (info.thirdTagId == 44) {
                hasNotPay = true;
            }
        }

        return hasPre && !hasNotPay;
    }

    /**
     * Shared by all later jumps; set it before opening sign or detail pages so hasIntelligentCall
     * reflects the current permission.
     */
    public static void setCanSmartCall(boolean canSmartCall) {
        JumpUtil.canSmartCall = canSmartCall;
    }

    /**
     * Passes straight through to WeexPageRouter with no extra parameters.
     */
    public static void nativeGoToDeposit() {
        WeexPageRouter.nativeGoToDeposit();
    }

    public static void toScanPick(Activity context, String siteId, String shopId, String transporterId) {
        JSONObject params;
        try {
            // enable is true when the "scan-pick" key is unregistered or empty, selecting the Weex
            // fallback with ids in an unencoded query string.
            boolean enable = TextUtils.isEmpty(RouterHelper.getInstance().getUrlByKey("scan-pick"));
            if (enable) {
                String url = String.format("cnCangpei/scanOrder/ScanOrderView.js?siteId=%s&shopId=%s&transporterId=%s", siteId, shopId, transporterId);
                FlashWeexManager.getInstance().startActivityFromWeex(context, url);
            } else {
                params = new JSONObject();
                params.put("siteId", siteId);
                params.put("shopId", shopId);
                params.put("transporterId", transporterId);
                HxRouterSdk.getInstance().openPage("scan-pick", params);
            }
        } catch (HeApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the crowdsource scan entry with no params; the activity argument is not passed to the
     * router.
     */
    public static void applyJoinSite(Activity activity) {
        HxRouterSdk.getInstance().openPage("crowdsource-entry-scan", null);
    }

    public static void toShopTask(Activity context) {
        Intent intent = new Intent(context, WebviewActivity_.class);
        // The stored base URL gets "/express" appended; an unset base would give a path that
        // starts with "/express".
        intent.putExtra("WEBVIEW_URL", UrlShared.getString(context, "riderPermanentTaskUrl") + "/express");
        intent.putExtra("WEBVIEW_TITLENAME_URL", "驻店任务");
        intent.putExtra("WEBVIEW_TYPE", 10063);
        context.startActivity(intent);
    }

    public static void toShopTaskDetail(Activity context, String taskId) {
        Intent intent = new Intent(context, WebviewActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WEBVIEW_TITLENAME_URL", "签到");
        // The stored URL is used as a format template, with taskId filling its placeholder; the
        // NEW_TASK flag is added for this page only.
        intent.putExtra("WEBVIEW_URL", String.format(UrlShared.getString(context, "riderPermanentSignUrl"), taskId));
        context.startActivity(intent);
    }

    /**
     * Opens the same "crowdsource-entry-scan" page as applyJoinSite, with no params.
     */
    public static void scanToJoinSite(Activity activity) {
        HxRouterSdk.getInstance().openPage("crowdsource-entry-scan", null);
    }
}
