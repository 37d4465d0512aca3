/*
 * Static bridge methods that let Weex pages trigger order-related native actions from loosely
 * typed maps. They submit an out-of-range reason into the pending order operation, show dialogs,
 * open the dispatch evaluation screen, cancel an order, record the current order, post EventBus
 * events and push success messages back to pages over NativeNotifyModule channels. Most methods
 * validate their inputs first and return silently when values are missing. Several also catch
 * exceptions, so a malformed map usually does nothing rather than crash.
 */
package com.weldaro.rider.weex.manager.order;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.DDialog;
import com.weldaro.rider.dialog.SuperRiderTipDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.manager.OrderCancelManager;
import com.weldaro.rider.model.InviteInfo;
import com.weldaro.rider.model.OrderItem;
import com.weldaro.rider.model.SerialInfo;
import com.weldaro.rider.model.WeexData;
import com.weldaro.rider.model.WeexFeedback;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.mvp.ui.evaluation.DispatchEvaluationActivity;
import com.weldaro.rider.orderflow.OrderFlowManager;
import com.weldaro.rider.orderflow.repository.OrderOperationParamsKeeper;
import com.weldaro.rider.weex.utils.WeexHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单相关能力
 */
public class WOrderManager {

    /**
     * 上报超距原因
     */
    public static void sendBeyondReason(Context context, HashMap<String, Object> option) {
        if (null == context || null == option || option.size() <= 0) {
            return;
        }
        try {
            // Works on the operation parameters already held by OrderOperationParamsKeeper.
            // Without a pending operation nothing is sent.
            OrderOperationParams params = OrderOperationParamsKeeper.get();
            if (null == params) {
                return;
            }
            //原因是否选择了
            if (option.containsKey("reasonSelected")) {
                // A reasonSelected of 0 aborts, but when the key is absent the method carries on.
                int isReasonSelect = (int) option.get("reasonSelected");
                if (0 == isReasonSelect) {
                    return;
                }
            }
            //距离超范围原因
            if (option.containsKey("distanceReason")) {
                // distanceReason arrives as a numeric string, so "3" becomes 3. A non-numeric
                // string throws NumberFormatException before params is changed, and the catch just
                // prints it.
                params.distanceReason = Integer.valueOf((String) option.get("distanceReason"));
            }

            if (option.containsKey("distanceReasonId")) {
                // String.valueOf accepts any value type, so a number 12 becomes "12".
                params.distanceReasonId = String.valueOf(option.get("distanceReasonId"));
            }

            // context must be a BaseActivity. Any other context makes this cast throw, and the
            // catch prints the exception.
            BaseActivity activity = (BaseActivity) context;
            // Hands the updated params to a new OrderFlowManager and performs the operation.
            OrderFlowManager.create(activity).setOperationParams(params).perform();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示对话框
     */
    public static void showRequireDialog(BaseActivity activity, HashMap<String, Object> option, final DDialog.DialogListener dialogListener) {
        // option must not be null. Any message value is converted with String.valueOf, and an
        // absent key gives empty text.
        String message = option.containsKey("message") ? String.valueOf(option.get("message")) : "";
        DDialog dDialog = new DDialog(activity, DDialog.DIALOG_RQUIRE_ORDER);
        dDialog.setText(message);
        dDialog.setCanceledOnTouchOutside(true);
        dDialog.showFillWidth();
        // The wrapper forwards every click index to the caller's listener when one was given.
        dDialog.setDialogListener(new DDialog.DialogListener() {
            @Override
            public void whichClick(int which) {
                if (dialogListener != null) {
                    dialogListener.whichClick(which);
                }
            }
        });
    }

    public static void showSuperRiderDialog(BaseActivity activity, SerialInfo info) {
        // The dialog needs both serialId and platformText; otherwise nothing is shown.
        if(info==null || TextUtils.isEmpty(info.serialId) || TextUtils.isEmpty(info.platformText)){
            return ;
        }
        new SuperRiderTipDialog(activity, info).show();
    }

    public static void showInviteDialog(HashMap<String, Object> data) {
        if (data == null) {
            return;
        }

        try {
            InviteInfo inviteInfo = null;
            if (data.containsKey("inviteUserInfo")) {
                // The nested value is serialized and parsed back, which yields a typed InviteInfo
                // from whatever map or object the page sent.
                String jsonStr = JsonUtils.toJSONString(data.get("inviteUserInfo"));
                InviteInfo userInfo = JsonUtils.parseObject(jsonStr, InviteInfo.class);
                inviteInfo = userInfo;
            }

            if (inviteInfo == null || TextUtils.isEmpty(inviteInfo.inviteUserUrl)) {
                return;
            }

            // Showing the dialog is left to an EventBus subscriber of OrderListEvent. Invite info
            // without an inviteUserUrl was already dropped above.
            EventBus.getDefault().post(new OrderListEvent(inviteInfo, EventEnum.SHOE_INVITE_DIALOG));
        } catch (Exception ex) {

        }
    }

    public static void showDispatchEvaluationDialog(BaseActivity activity, HashMap<String, Object> data) {
        if (activity == null || activity.isFinishing() || data == null) {
            return;
        }

        try {

            String orderId = null;
            String shopId = null;
            if (data.containsKey("orderId")) {
                orderId = (String) data.get("orderId");
            }

            if (data.containsKey("shopId")) {
                // shopId may arrive as a number, so String.valueOf is used. orderId must already
                // be a String, or the cast throws into the empty catch.
                shopId = String.valueOf(data.get("shopId"));
            }

            if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(shopId)) {
                return;
            }

            DispatchEvaluationActivity.jump(activity, orderId, shopId);
        } catch (Exception ex) {

        }
    }

    /**
     * 取消订单
     *
     * @param data     数据
     */
    public static void onCancelClick(BaseActivity activity, HashMap<String, Object> data) {
        if (activity == null || activity.isFinishing() || data == null) {
            return;
        }

        try {
            // The whole map is converted to an OrderItem through a JSON round trip.
            OrderItem orderItem = JsonUtils.parseObject(JsonUtils.toJSONString(data),OrderItem.class);
            int jumpFrom = WeexHelper.get(data,"jumpFrom",Integer.class);
            if(orderItem==null || jumpFrom<=0){
                return ;
            }
            // jumpFrom 2 passes true for the goods source. Any other positive value passes false,
            // so jumpFrom 1 gives false.
            boolean sourceFromGoods = jumpFrom == 2;
            OrderCancelManager.getInstance(). bind(activity, orderItem).cancleOrder(sourceFromGoods);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static void arriveShopAndTakePhoto(BaseActivity activity, HashMap<String, Object> data) {
        if (data == null || activity == null || activity.isFinishing()) {
            return;
        }

        try {

            String orderId = WeexHelper.get(data,"orderId",String.class);
            // If WeexHelper returns null for a numeric key, unboxing it into an int throws and the
            // empty catch swallows it.
            int platformId = WeexHelper.get(data,"platformId",Integer.class);
            int orderType = WeexHelper.get(data,"orderType",Integer.class);
            String channelName = WeexHelper.get(data,"channelName",String.class);
            int operationStatus = WeexHelper.get(data,"operationStatus",Integer.class);
            String btnId = WeexHelper.get(data,"btnId",String.class);
            // Only orderId, platformId and channelName are checked before the order is recorded.
            if (TextUtils.isEmpty(orderId) || platformId == 0 || TextUtils.isEmpty(channelName)) {
                return;
            }

            // Records this order as the current entered order on the application singleton.
            DwdRiderApplication.getInstance().setCurrentEnterOrderId(orderId);
        } catch (Exception ex) {

        }
    }


    public static void toTakeGoodsPicPage(BaseActivity activity, HashMap<String, Object> data) {
        if (activity == null || activity.isFinishing() || data == null) {
            return;
        }

        try {
            String orderId = WeexHelper.get(data,"orderId",String.class);
            int platformId = WeexHelper.get(data,"platformId",Integer.class);
            int orderType = WeexHelper.get(data,"orderType",Integer.class);
            int jumpFrom = WeexHelper.get(data,"jumpFrom",Integer.class);
            int operationStatus = WeexHelper.get(data,"operationStatus",Integer.class);
            String channelName = WeexHelper.get(data,"channelName",String.class);
            String btnId = WeexHelper.get(data,"btnId",String.class);

            if (TextUtils.isEmpty(orderId) || platformId == 0 || jumpFrom == 0) {
                return;
            }

            ShareStoreHelper.getBoolean(activity, "is_fengniao_take_photo_tip");
        } catch (Exception ex) {

        }
    }

    public static void toOrderNavigation(BaseActivity activity, HashMap<String, Object> data) {
    }

    /**
     * 通过channel通道发送指定orderId的成功回调
     * 用于weex界面回调刷新
     */
    public static void postMessage(String channel, String orderId) {
        // Builds a WeexFeedback with result "success" and the order id nested in data, serializes
        // it to JSON and posts it on the same channel. An empty orderId leaves data's orderId
        // unset, but data is still attached.
        WeexFeedback weexFeedback = new WeexFeedback();
        weexFeedback.channel = channel;
        weexFeedback.result = "success";
        WeexData weexData = new WeexData();
        if (!TextUtils.isEmpty(orderId)) {
            weexData.orderId = orderId;
        }
        weexFeedback.data = weexData;
        NativeNotifyModule.getInstance().postMessage(channel, JsonUtils.toJSONString(weexFeedback));
    }

    public static void refresh(HashMap<String, Object> data){
        if(data==null){
            return ;
        }
        // Only type 1 does anything: it posts a LauncherEvent asking to refresh the list fragment.
        // Zero, negative and other types are ignored.
        int type=WeexHelper.get(data,"type",Integer.class);
        if(type<=0){
            return ;
        }

        if(type==1){
            EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_LIST_FRAGMENT));
        }
    }

}
