/*
 * Fills order cards with AOI names and payment amounts, then returns the same list, changed in
 * place, to the caller's callback. AOI names come first from the static aoiNameCache. If any card
 * can't be filled from it, the remote AOI list is loaded into the cache before filling. Either way
 * the payment request follows, and the callback fires once it finishes, whether it succeeds or
 * fails. fillAndCallback also starts the smart-call status and SMS contact requests right away,
 * without waiting for the fill chain, and both store their results in shared preferences.
 */
package com.weldaro.rider.activity.fragment.delivering.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.base.IAction;
import com.milavan.component.base.ICallback;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.offline.OfflineManager;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.Aoi;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.PayModel;
import com.weldaro.rider.model.SmsContactResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderInfoFillUtil {
    public static final String TAG = "OrderInfoFillUtil";

    /**
     * Maps siteId to siteName and lives for the whole process. It is shared by every call, is only
     * filled by a successful remote AOI load, and is never cleared here.
     */
    static Map<String, String> aoiNameCache = new HashMap<>();

    /**
     * Only the first call reports to the callback. The smart-call and SMS requests start right
     * after the fill chain begins and run independently of it.
     */
    public static void fillAndCallback(List<ICard> originList, IResultCallback callback) {
        fillAoiAndCallback(originList, callback);
        getSmartCallStatus();
        getSmsContact();
    }

    /**
     * 只填充一个 item，完成后回调该 item
     */
    public static void fillOneAndCallback(IOrder originItem, ICallback callback) {
        // When the item is not a CangPeiOrderItem or the callback is null, the method returns
        // without ever calling the callback.
        if (!(originItem instanceof CangPeiOrderItem) || callback == null) {
            return;
        }
        List<ICard> originList = new ArrayList<>();
        originList.add(originItem);
        // Both outcomes hand back the original item. Its fields were set in place, so it carries
        // whatever was filled, or nothing new on failure.
        fillAoiAndCallback(originList, new IResultCallback() {
            @Override
            public void onSuccess(Collection<ICard> result, boolean hasMore) {
                callback.onSuccess(originItem);
            }

            @Override
            public void onFail(String code, String msg) {
                callback.onSuccess(originItem);
            }
        });
    }

    private static void fillAoiAndCallback(List<ICard> originList, IResultCallback callback) {
        // Even on a cache hit the payment request still goes out, so the callback is always
        // asynchronous.
        if (updateAoiName(originList)) {//从缓存中填充所有的 aoi name 后，就去拉取应付金额
            Log.v(TAG, "load aoi with cache");
            fillPayAmountAndCallback(originList, callback);
            return;
        }
        //否则从远端拉取 aoi name
        MtopRequestUtil.requestAoiList(new IAction<List<Aoi>>() {
            @Override
            public void onSuccess(List<Aoi> result) {
                Log.v(TAG, "load aoi with remote");
                if (result != null) {
                    for (Aoi aoi : result) {
                        // A repeated siteId overwrites the earlier entry. A null siteName is
                        // stored as well, but updateAoiName treats it as missing.
                        aoiNameCache.put(aoi.siteId, aoi.siteName);
                    }
                }
                // The return value is ignored here. Items still missing from the cache keep their
                // old aoiName, and the payment step goes ahead anyway.
                updateAoiName(originList);
                fillPayAmountAndCallback(originList, callback);
                // This runs only after a successful remote load, so it asks about every id now in
                // the cache.
                getSignedByOtherReason();
            }

            @Override
            public void onFail(String errorCode, String msg) {
                Log.v(TAG, "load aoi with cache,because remote is fail:" + errorCode + "  " + msg);
                // The remote load failed, so the cache fills whatever it can and the chain
                // continues.
                updateAoiName(originList);
                fillPayAmountAndCallback(originList, callback);
            }
        });
    }

    private static void fillPayAmountAndCallback(final List<ICard> originList, final IResultCallback callback) {
        MtopRequestUtil.requestPayAmount(originList, new IAction<List<PayModel.PayItem>>() {
            @Override
            public void onSuccess(List<PayModel.PayItem> result) {
                updatePayAmount(originList, result);
                // The payment request's outcome never blocks the callback; it only decides whether
                // payAmount gets written.
                onLoadAllFinish(originList, callback);
            }

            @Override
            public void onFail(String errorCode, String msg) {
                // On failure payAmount is left as it was, and the caller still gets onSuccess.
                onLoadAllFinish(originList, callback);
            }
        });
    }

    /**
     * 从缓存中更新 aoi name.
     *
     * @param originList 原订单列表数据源
     * @return 是否已从缓存中全部填充完毕;返回 false 时需要到远端拉取 aoi name
     */
    private static boolean updateAoiName(List<ICard> originList) {
        if (CollectionUtils.isEmpty(originList)) {
            // A null or empty list counts as fully filled, so no remote AOI request is made.
            return true;
        }
        boolean needRequestRemote = false;
        for (ICard card : originList) {
            // Any card that is not a CangPeiOrderItem forces a remote load even though it can
            // never be filled. For example, [cached item, other card] returns false.
            if (!(card instanceof CangPeiOrderItem)) {
                needRequestRemote = true;
                continue;
            }
            CangPeiOrderItem item = (CangPeiOrderItem) card;
            //从缓存中填充 aoi name
            if (aoiNameCache.containsKey(item.aoiId)) {
                String aoiName = aoiNameCache.get(item.aoiId);
                if (!TextUtils.isEmpty(aoiName)) {
                    item.aoiName = aoiName;
                    continue;
                }
            }
            needRequestRemote = true;
        }
        // The result is true only when every card was filled from the cache.
        return !needRequestRemote;
    }

    /**
     * 按运单号更新订单的应付金额
     */
    private static void updatePayAmount(List<ICard> originList, List<PayModel.PayItem> payItems) {
        if (CollectionUtils.isEmpty(payItems) || CollectionUtils.isEmpty(originList)) {
            return;
        }
        for (ICard card : originList) {
            if (!(card instanceof CangPeiOrderItem)) {
                continue;
            }
            CangPeiOrderItem item = (CangPeiOrderItem) card;
            // The loop does not break, so when several pay items share a mailNo, the last one's
            // paymentPrice wins.
            for (PayModel.PayItem payItem : payItems) {
                // Pay items with an empty mailNo are skipped. An item with a null waybillNo never
                // matches.
                if (TextUtils.isEmpty(payItem.mailNo) || !payItem.mailNo.equals(item.waybillNo)) {
                    continue;
                }
                item.payAmount = payItem.paymentPrice;
            }
        }
    }

    private static void onLoadAllFinish(List<ICard> dataList, IResultCallback callback) {
        if (callback != null) {
            // Passes the same list instance the caller supplied, with hasMore always false.
            callback.onSuccess(dataList, false);
        }
    }

    public static void getSmartCallStatus() {
        Context context = getContext();
        // The application context is captured before the request so the callbacks can use it
        // later.
        MtopRequestUtil.requestSmartCallStatus(new IAction<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                boolean canSmartCall = result;
                JSONObject smartCallJson = new JSONObject();
                smartCallJson.put("canSmartCall", canSmartCall ? "1" : "0");
                // Saves the flag as "1" or "0" in a JSON object under "dwd_canSmartCall". It also
                // pushes the flag to the static state of JumpUtil and PhoneCallUtil.
                ShareStoreHelper.putString(context, "dwd_canSmartCall", JsonUtils.toJSONString(smartCallJson));
                JumpUtil.setCanSmartCall(canSmartCall);
                PhoneCallUtil.setCanSmartCall(canSmartCall);
            }

            @Override
            public void onFail(String errorCode, String msg) {
                // A failure only shows the server message as a toast; the stored flag and static
                // flags are left as they were.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void getSmsContact() {
        List<ICard> validCards = OfflineManager.getInstance().getAllCards(2);
        if (validCards == null || validCards.isEmpty()) {
            return;
        }

        // A set, so each mobile number is sent once however many cards share it.
        // Non-CangPeiOrderItem cards add nothing.
        Set<String> mobiles = new HashSet<>();
        for (ICard card : validCards) {
            if (card instanceof CangPeiOrderItem) {
                mobiles.add(((CangPeiOrderItem) card).mobile);
            }
        }
        if (mobiles.isEmpty()) {
            return;
        }
        String requestMobileList = JsonUtils.toJSONString(mobiles);
        final long todayStartTime = DateUtil.getTodayStartTime();
        final Context context = getContext();
        // Mobiles go as a JSON array string, and today's start time in milliseconds goes as a
        // string.
        MtopRequestUtil.requestSmsContact(requestMobileList, String.valueOf(todayStartTime), new IAction<SmsContactResult>() {
            @Override
            public void onSuccess(final SmsContactResult result) {
                if (result == null || result.mixRecords == null || result.mixRecords.isEmpty()) {
                    return;
                }
                // The stored records are read, pruned, merged and written on a new thread rather
                // than in the callback.
                new Thread(() -> {
                    String smsContactJson = ShareStoreHelper.getString(context, "CONTACT_RECORDS");
                    JSONObject totalSmsRecords;
                    if (smsContactJson != null) {
                        totalSmsRecords = JsonUtils.parseObject(smsContactJson);
                        //移除非今天的数据
                        Iterator<Map.Entry<String, Object>> itor = totalSmsRecords.entrySet().iterator();
                        while (itor.hasNext()) {
                            Map.Entry<String, Object> entry = itor.next();
                            JSONObject value = (JSONObject) entry.getValue();
                            long recordsTime = Long.parseLong(value.getString("time"));
                            // Entries stamped before today's start are dropped. For example,
                            // yesterday's start time is less than todayStartTime, so that entry is
                            // removed, while entries stamped today stay.
                            if (recordsTime < todayStartTime) {
                                itor.remove();
                            }
                        }
                    } else {
                        totalSmsRecords = new JSONObject();
                    }
                    for (SmsContactResult.MixRecord mixRecord : result.mixRecords) {
                        JSONObject value = new JSONObject();
                        value.put("time", String.valueOf(todayStartTime));
                        value.put("smsRecords", JsonUtils.toJSONString(mixRecord.smsRecords));
                        // Keyed by receiver, so a new result for the same receiver replaces its
                        // stored entry. Each value is stamped with todayStartTime, not the time of
                        // the request.
                        totalSmsRecords.put(mixRecord.receiver, value);
                    }
                    // The whole merged object is written back, replacing the previous string.
                    ShareStoreHelper.putString(context, "CONTACT_RECORDS", JsonUtils.toJSONString(totalSmsRecords));
                }).start();
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    private static void getSignedByOtherReason() {
        // With an empty cache there are no AOI ids to send, so no request is made.
        if (CollectionUtils.isEmpty(aoiNameCache)) {
            return;
        }
        List<String> aoiCodeList = new ArrayList<>();
        // Sends every cached AOI id, not just those of the current order list.
        aoiCodeList.addAll(aoiNameCache.keySet());
        MtopRequestUtil.requestSignedByOtherReason(JsonUtils.toJSONString(aoiCodeList), new IAction<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The raw response is stored only when non-empty; otherwise the previous value
                    // stays.
                    ShareStoreHelper.putString(getContext(), "DWD_RECEIVEPOINT_BY_AOILIST", result);
                }
            }

            @Override
            public void onFail(String errorCode, String msg) {

            }
        });
    }

    private static Context getContext() {
        // Uses the application context, so callbacks can run without holding an activity.
        return DwdRiderApplication.getInstance().getApplicationContext();
    }
}
