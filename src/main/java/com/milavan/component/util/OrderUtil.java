package com.milavan.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.component.base.Action;
import com.milavan.component.base.IAction;
import com.milavan.component.constants.API;
import com.milavan.component.constants.BroadcastAction;
import com.milavan.component.ui.CNDialog;
import com.milavan.component.ui.CNListFragment;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.OrderCustomVO;
import com.milavan.utils.CNPhoneUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Order actions shared by the order lists: opening pages, calling the customer through the
 * order's tiny (privacy) number, fetching an order's detail, and editing its building number.
 */
public final class OrderUtil {

    public static final String TAG = "OrderUtil";

    /** The list's big-font switch (CNPrefer). */
    public static boolean bigFont = false;

    /** Tiny-number preloading, from the pool's config: on/off, hours before the end time, km. */
    public static boolean TINYPHONE_PRELOAD_ENABLE = false;
    public static double TINYPHONE_PRELOAD_HOUR = 0;
    public static double TINYPHONE_PRELOAD_DISTANCE = 0;

    /**
     * A tiny number bound to an order, valid until endTime (ms).
     */
    public static class PhoneItem {
        public String phone;
        public long endTime;

        public PhoneItem(String phone, long endTime) {
            this.phone = phone;
            this.endTime = endTime;
        }
    }

    private static final Map<String, PhoneItem> tinyphones = new ConcurrentHashMap<>();

    /** The order the rider last acted on in a list. */
    private static String lastOrderId;

    private OrderUtil() {
    }

    public static void openURL(String url) {
        CommonRouter.getInstance().launch(url);
    }

    public static void openDetailPage(Context context, String url) {
        openDetailPage(context, url, false, null);
    }

    /**
     * Opens an order's page: the main screen's detail panel takes it (ORDER_DETAIL_SHOW with
     * "jumpUrl"), and where that panel has no page, ORDER_DETAIL_POP follows at once; where no panel
     * listens, it opens as a new page, with autoOper the page starting the operation operCode by itself.
     */
    public static void openDetailPage(Context context, String url, boolean autoOper, String operCode) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (context != null && LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent(BroadcastAction.ORDER_DETAIL_SHOW).putExtra("jumpUrl", url))) {
            // A panel that got no page (it adds its page under this tag) shows nothing: the list
            // hidden for the tap shows and loads again, as when the panel closes.
            if (context instanceof FragmentActivity && ((FragmentActivity) context).getSupportFragmentManager()
                    .findFragmentByTag("ali_mus_fragment_tag") == null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BroadcastAction.ORDER_DETAIL_POP));
            }
            return;
        }
        Bundle extras = null;
        if (!TextUtils.isEmpty(operCode)) {
            extras = new Bundle();
            extras.putString("operCode", operCode);
            extras.putBoolean("autoOper", autoOper);
        }
        CommonRouter.getInstance().launch(url, extras);
    }

    /**
     * Asks the main screen to show the group on the order map: navi is the group header as JSON
     * (groupId, groupName, groupType), sent as "headerInfo".
     */
    public static void orderToMapNavi(Context context, String navi) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(BroadcastAction.ORDER_TO_MAP_NAVI);
        intent.putExtra("headerInfo", navi);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void setLastOrder(CNListFragment fragment, IOrder order) {
        lastOrderId = order == null ? null : order.getId();
    }

    // ---- tiny numbers and calls ----

    /**
     * The tiny number bound to the order while it is still valid, else null.
     */
    public static PhoneItem getTinyphone(String orderId) {
        if (orderId == null) {
            return null;
        }
        PhoneItem item = tinyphones.get(orderId);
        if (item != null && item.endTime > 0 && item.endTime < System.currentTimeMillis()) {
            tinyphones.remove(orderId);
            return null;
        }
        return item;
    }

    /**
     * Binds a tiny number for the order ahead of the call, unless one is still valid.
     */
    public static void checkPreloadTinyphone(String orderId, String fulfilTaskId) {
        if (TextUtils.isEmpty(orderId) || getTinyphone(orderId) != null) {
            return;
        }
        bindTinyphone(orderId, fulfilTaskId, null);
    }

    private static void bindTinyphone(final String orderId, String fulfilTaskId, final IAction<PhoneItem> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("taskOrderId", orderId);
        if (!TextUtils.isEmpty(fulfilTaskId)) {
            params.put("fulfilTaskId", fulfilTaskId);
        }
        CNMtopRequest request = new CNMtopRequest.Builder().setApi(API.TINYPHONE_BIND).setVersion("1.0")
                .setDataParam(params).setNeedEcode(true).build();
        new CNMtopNetwork().send(Toolkit.getApplication(), request, new ICNNetWorkResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                PhoneItem item = null;
                try {
                    JSONObject data = JSON.parseObject(result).getJSONObject("data");
                    if (data != null && !TextUtils.isEmpty(data.getString("tinyphone"))) {
                        item = new PhoneItem(data.getString("tinyphone"), data.getLongValue("bindEndTime"));
                        tinyphones.put(orderId, item);
                    }
                } catch (Exception e) {
                    item = null;
                }
                if (callback != null) {
                    if (item != null) {
                        callback.onSuccess(item);
                    } else {
                        callback.onFail("-1", "no tinyphone");
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorType) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Calls the customer: through the order's valid tiny number, else one bound now, else the
     * contact's own tiny number or phone.
     */
    public static void doPhone(final Context context, String orderId, String fulfilTaskId, final OrderCustomVO contact) {
        PhoneItem item = getTinyphone(orderId);
        if (item != null) {
            CNPhoneUtil.doCall(context, item.phone);
            return;
        }
        bindTinyphone(orderId, fulfilTaskId, new IAction<PhoneItem>() {
            @Override
            public void onSuccess(PhoneItem phoneItem) {
                CNPhoneUtil.doCall(context, phoneItem.phone);
            }

            @Override
            public void onFail(String error, String msg) {
                if (contact == null) {
                    Toolkit.toast(TextUtils.isEmpty(msg) ? "拨号失败" : msg);
                    return;
                }
                CNPhoneUtil.doCall(context, !TextUtils.isEmpty(contact.getTinyPhone()) ? contact.getTinyPhone() : contact.getPhone());
            }
        });
    }

    /**
     * Shows the result of the last call to the contact.
     */
    public static void showPhoneTag(Activity activity, OrderCustomVO contact) {
        if (activity == null || contact == null || TextUtils.isEmpty(contact.getVirtualCallResultDesc())) {
            return;
        }
        CNDialog.show(activity, "", contact.getVirtualCallResultDesc(), "我知道了", null);
    }

    /**
     * Shows the contact's message about the order's progress.
     */
    public static void showAliveTag(Activity activity, OrderCustomVO contact) {
        if (activity == null || contact == null || TextUtils.isEmpty(contact.getEffectiveMsg())) {
            return;
        }
        CNDialog.show(activity, "", contact.getEffectiveMsg(), "我知道了", null);
    }

    // ---- detail and building number ----

    /**
     * Fetches the order's detail; the callback gets the reply text.
     */
    public static void featchDetail(String orderId, final IAction<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("taskOrderId", orderId);
        CNMtopRequest request = new CNMtopRequest.Builder().setApi(API.ORDER_DETAIL).setVersion("1.0")
                .setDataParam(params).setNeedEcode(true).build();
        new CNMtopNetwork().send(Toolkit.getApplication(), request, new ICNNetWorkResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorType) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Shows the order's building number with its address; tapping it lets the rider correct the
     * number. A saved correction is set on the order and reported with true.
     */
    public static void handleBuildNoTv(final Context context, final TextView tv, final IOrder order, final Action<Boolean> action) {
        if (tv == null || order == null) {
            return;
        }
        String buildNo = order.buildNo() == null ? "" : order.buildNo();
        String address = order.buildNoAddress() == null ? "" : order.buildNoAddress();
        tv.setText(TextUtils.isEmpty(buildNo) ? address : "【" + buildNo + "】" + address);
        tv.setOnClickListener(v -> {
            final EditText input = new EditText(context);
            input.setText(order.buildNo());
            new CNDialog.Builder(context).setTitle("修改楼栋").setContentView(input)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> {
                        final String value = input.getText().toString().trim();
                        changeBuildNo(order, value, action);
                    }).create().show();
        });
    }

    private static void changeBuildNo(final IOrder order, final String buildNo, final Action<Boolean> action) {
        Map<String, String> params = new HashMap<>();
        params.put("taskOrderId", order.getId());
        params.put("buildNo", buildNo);
        CNMtopRequest request = new CNMtopRequest.Builder().setApi(API.CHANGE_BUILD_NO).setVersion("1.0")
                .setDataParam(params).setNeedEcode(true).build();
        new CNMtopNetwork().send(Toolkit.getApplication(), request, new ICNNetWorkResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                order.setBuilding(buildNo, order.buildNoAddress());
                if (action != null) {
                    action.onAction(true);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorType) {
                Toolkit.toast(TextUtils.isEmpty(errorMsg) ? "修改失败" : errorMsg);
                if (action != null) {
                    action.onAction(false);
                }
            }
        });
    }
}
