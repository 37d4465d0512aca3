/*
 * Static helpers for a courier screen that dial the customer's AliPhone number and start map
 * navigation to an order's sender. callAliPhone chooses between a toast, a closed-order dialog, a
 * one-time notice dialog and a direct dial, and every path that dials ends in
 * callAliPhoneDirectly. navigationMap and navigationMapByType both take the start point from the
 * SDK's latest location and the end point from the order's sender. navigationMap then hands these
 * to navigationChoose, which picks a map by which apps are installed, while navigationMapByType
 * hands them to navigationChooseByType, which uses the caller's choice.
 */
package com.milavan.sdk.taking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.MapNavigateUtil;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.wireless.locus.SimpleLocation;

/**
 * 揽件帮助类
 */
public class TakingHelper {

    /**
     * 拨打阿里小号
     *
     * @param activity
     * @param custom
     */
    static public void callAliPhone(final ToolbarActivity activity, final Custom custom) {
        // A null custom shows only a toast; no dialog opens and nothing is dialed.
        if (custom == null) {
            activity.toast("未获取到寄件人信息");
        } else if (!custom.isAliTinyPhoneValid()) {
            // When isAliTinyPhoneValid is false the number must not be used, so this dialog's only
            // button closes it and nothing is dialed.
            activity.dialogBuilder(R.drawable.cn_error_icon,
                    "不能拨打消费者电话了", "订单已结束，如需联系消费者，可联系客服帮忙")
                    .setCancelable(false)
                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();

        } else if (PreferencesUtils.getBoolean("aliphone", true) &&
                custom.isAliTinyPhoneValid()) {
            // Reached with a valid number while the aliphone preference is still true, which is
            // also its default when unset; the notice is shown before the first dial.
            new CustomDialog.Builder(activity)
                    .setTitle("沟通须知")
                    .setMessage(activity.getString(R.string.cn_aliphone_tips))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitleIcon(R.drawable.cn_icon_error)
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The flag is cleared before dialing, so later calls skip the notice
                            // and take the else branch even if this dial fails.
                            PreferencesUtils.putBoolean("aliphone", false);
                            callAliPhoneDirectly(activity, custom);
                        }
                    })
                    .create().show();
        } else {
            callAliPhoneDirectly(activity, custom);
        }
    }

    private static void callAliPhoneDirectly(ToolbarActivity activity, Custom custom) {
        // Returns silently on a null custom or an empty number, so a customer flagged valid but
        // without a number is never dialed.
        if (custom == null || TextUtils.isEmpty(custom.getAliPhoneNo())) {
            return;
        }

        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in instead of
        // placing the call itself.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("tel:" + custom.getAliPhoneNo())));
    }

    /**
     * 显示抢单成功提示
     *
     * @param activity
     * @param sender   寄件人信息，可用于呼叫阿里小号
     */
    static public void showSuccessGrabOrderDialog(final ToolbarActivity activity, final Custom sender) {

        // The negative button has a null listener and only dismisses the dialog; the positive
        // button runs the full callAliPhone checks, so a null or expired sender gets its toast or
        // dialog.
        new CustomDialog.Builder(activity)
                .setTitle(activity.getString(R.string.cn_dialog_grasp_order_success_title))
                .setMessage(activity.getString(R.string.cn_dialog_grasp_order_success_msg))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(activity.getString(R.string.cn_dialog_grasp_order_success_positiveText), null)
                .setPositiveButton(activity.getString(R.string.cn_dialog_get_order_success_call_sender),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callAliPhone(activity, sender);
                                dialog.dismiss();
                            }
                        })
                .create().show();

    }

    /**
     * 导航地图
     *
     * @param order
     */
    static public void navigationMap(final ToolbarActivity activity,
                                     final Order order) {
        // getLatestLocation can return null, and that case is handled below with a toast.
        final SimpleLocation latestLocation = CourierSDK.instance().getLatestLocation();

        String address = null;

        Location senderLoction = null;
        // Without a sender, senderLoction stays null and the address stays null, which leads to
        // the sender-location toast.
        if (order.getSender() != null) {
            address = order.getSender().getAddress();
            senderLoction = new Location("");
            senderLoction.setLatitude(order.getSender().getLatitude());
            senderLoction.setLongitude(order.getSender().getLongitude());
        }

        // The current position is checked first, so when both positions are missing only the
        // current-location toast is shown.
        if (latestLocation == null) {
            activity.toast("未获取到当前位置");
        } else if (senderLoction == null) {
            activity.toast("未获取到寄件人位置");
        } else {

            // The sender's address becomes the destination label, and only the Baidu route uses
            // it.
            final String endName = address;
            final double endLongitude = senderLoction.getLongitude();
            final double endLatitude = senderLoction.getLatitude();

            final double startLongitude = latestLocation.getLongitude();
            final double startLatitude = latestLocation.getLatitude();

            navigationChoose(activity, startLatitude, startLongitude, endLatitude, endLongitude ,endName);
        }
    }


    /**
     * These are the values navigationMapByType accepts for type; any other value passes the
     * location checks and then opens nothing.
     */
    public static final int MAP_BAIDU = 1;

    public static final int MAP_GAODE = 2;


    /**
     * byType
     *
     * @param order
     * @param type  1 百度 2 高德
     */
    static public void navigationMapByType(final ToolbarActivity activity,
                                     final Order order, int type) {
        final SimpleLocation latestLocation = CourierSDK.instance().getLatestLocation();

        String address = null;

        Location senderLoction = null;
        if (order.getSender() != null) {
            address = order.getSender().getAddress();
            senderLoction = new Location("");
            senderLoction.setLatitude(order.getSender().getLatitude());
            senderLoction.setLongitude(order.getSender().getLongitude());
        }

        if (latestLocation == null) {
            activity.toast("未获取到当前位置");
        } else if (senderLoction == null) {
            activity.toast("未获取到寄件人位置");
        } else {

            final String endName = address;
            final double endLongitude = senderLoction.getLongitude();
            final double endLatitude = senderLoction.getLatitude();

            final double startLongitude = latestLocation.getLongitude();
            final double startLatitude = latestLocation.getLatitude();

            // Unlike navigationMap, this path does not check whether the chosen map app is
            // installed.
            navigationChooseByType(activity, startLatitude, startLongitude, endLatitude, endLongitude, endName, type);
        }
    }


    private static void navigationChooseByType(final ToolbarActivity activity,
                                         final double startLatitude,
                                         final double startLongitude,
                                         final double endLatitude,
                                         final double endLongitude,
                                         final String endName, int type) {

        // The conversion runs even when type selects Gaode; the Gaode call uses the unconverted
        // end point plus the start point, and the Baidu call uses only the converted end and its
        // name.
        final double[] baiduGPS = MapNavigateUtil.marsToBaidu(endLatitude, endLongitude);

        if(type == MAP_BAIDU){
            MapNavigateUtil.baiduNavigate(activity, baiduGPS[0], baiduGPS[1], endName);
        } else if (type == MAP_GAODE){
            MapNavigateUtil.aMapNavigate(activity, startLatitude, startLongitude, endLatitude, endLongitude);
        }

    }


    /**
     * 根据已安装的地图应用选择导航方式
     */
    private static void navigationChoose(final ToolbarActivity activity,
                                               final double startLatitude,
                                               final double startLongitude,
                                               final double endLatitude,
                                               final double endLongitude,
                                               final String endName) {

        // It is computed before branching and declared final so that the list dialog's click
        // handler below can still use it.
        final double[] baiduGPS = MapNavigateUtil.marsToBaidu(endLatitude, endLongitude);

        boolean isAmapInstalled = MapNavigateUtil.isAmapInstalled();
        boolean isBaiduMapInstalled = MapNavigateUtil.isBaiduMapInstalled();

        // Neither app installed shows an install prompt, only Baidu opens Baidu directly, only
        // Gaode opens Gaode directly, and both installed let the user pick from a list.
        if(!isAmapInstalled){
            if(!isBaiduMapInstalled){
                activity.dialogBuilder("未安装导航应用", "请安装高德地图或者百度地图")
                        .setPositiveButton(R.string.sdk_dialog_close, null)
                        .create()
                        .show();
            } else {
                MapNavigateUtil.baiduNavigate(activity, baiduGPS[0], baiduGPS[1], endName);
            }
        } else {
            if(!isBaiduMapInstalled){
                MapNavigateUtil.aMapNavigate(activity,  startLatitude, startLongitude, endLatitude, endLongitude);
            } else {

                new AlertDialog.Builder(activity)
                        .setTitle("选择导航地图")
                        .setItems(new String[]{"高德地图导航", "百度地图导航"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped item in the array above, so 0
                                // opens Gaode and any other value opens Baidu.
                                if (which == 0) {
                                    MapNavigateUtil.aMapNavigate(activity,  startLatitude, startLongitude, endLatitude, endLongitude);
                                } else {
                                    MapNavigateUtil.baiduNavigate(activity, baiduGPS[0], baiduGPS[1], endName);
                                }
                            }
                        })
                        .create()
                        .show();
            }
        }

    }


}
