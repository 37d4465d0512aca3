package com.milavan.sdk.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.user.entity.User;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Shortcuts to the SDK's pages that several screens open, through the route table (Phoenix).
 */
public class Routers {

    /** Opens the delivery feedback page, for the given user when one is signed in. */
    public static boolean startDeliveryFeedback(Context context, User user) {
        String url = URLMaps.DELIVERY_FEED_BACK;
        if (user != null && user.getUserId() != null && user.getUserId().length() > 0) {
            url = url + "?user_id=" + user.getUserId();
        }
        return Phoenix.navigation(context, url).start();
    }

    /** Opens the screen that scans the mail number to submit for the taken order. */
    public static void startScanMailNoActivity(Activity activity, Order order) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.milavan.sdk.taking.takedetail.ScanMailNumberActivity");
        intent.putExtra("order_id", order.getOrderId());
        intent.putExtra("sender_id", order.getSenderId());
        intent.putExtra("take_package_spend_time", order.takePackageSpendTime);
        activity.startActivity(intent);
    }

    /** The intent of the pickup order detail page of the order, or null when nothing handles it. */
    public static Intent buildTakingOrderDetailIntent(Context context, String orderId) {
        return Phoenix.navigation(context, URLMaps.TAKING_ORDER_DETAIL)
                .appendQueryParameter("order_id", orderId)
                .getIntent();
    }

    /** Opens the pickup order detail page of the order, coming from the given list page. */
    public static boolean startTakingOrderDetail(Context context, String orderId, String from) {
        return Phoenix.navigation(context, URLMaps.TAKING_ORDER_DETAIL)
                .appendQueryParameter("order_id", orderId)
                .appendQueryParameter("from", from)
                .start();
    }

    /** Like startTakingOrderDetail, in a new task (for callers that hold no activity). */
    public static boolean startTakingOrderDetailNewTask(Context context, String orderId, String from) {
        return Phoenix.navigation(context, URLMaps.TAKING_ORDER_DETAIL)
                .appendQueryParameter("order_id", orderId)
                .appendQueryParameter("from", from)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .start();
    }

    /**
     * Shows the model in the SDK's dialog screen (DialogActivity), once the SDK is set up; false
     * when it isn't.
     */
    public static boolean showDialogIfInitialised(Context context, DialogModel model) {
        MilavanConfig config = MilavanConfig.getInstance();
        if (config == null || config.getApplication() == null || model == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.milavan.sdk.common.base.DialogActivity");
        intent.putExtra("dialog_model", model);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** The script URLs of every Weex page in the route table now applied (for prefetching). */
    public static List<String> getWeexJsList() {
        Set<String> urls = new LinkedHashSet<>();
        for (Target target : Phoenix.configuration().getTargetMap().values()) {
            if (target == null) {
                continue;
            }
            String handle = target.getHandleName();
            String url = target.getPageUrl();
            if (("cp://weex".equals(handle) || "cp://single-task-weex".equals(handle))
                    && !TextUtils.isEmpty(url) && url.startsWith("http")) {
                urls.add(url);
            }
        }
        return new ArrayList<>(urls);
    }
}
