/*
 * Reacts to push messages while the pickup-detail screen for one order is open, ignoring pushes
 * that belong to other orders. Each payload's message type is read from the snake_case key,
 * falling back to the camelCase key. A payment push (18) refreshes the order on the screen. A
 * cancellation push (17) unregisters this listener, reopens the order detail and closes the
 * screen. A 11000 push updates the courier-can-cancel flag on the Order given through
 * setOrderData.
 */
package com.milavan.sdk.taking.takedetail;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.taking.CanceledTask;
import com.milavan.sdk.common.model.taking.PaiedTask;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;

import org.json.JSONObject;

public class WaitCollectPushListener implements IACCSListener {
    private HandlePushActivity mContext;
    private String mOrderId;
    private Order mOrderData;
    private static final String TAG = WaitCollectPushListener.class.getName();

    public WaitCollectPushListener(HandlePushActivity context, String orderId) {
        this.mContext = context;
        this.mOrderId = orderId;
    }

    @Override
    public void onData(String data, String dataId) throws Exception {
        Log.d(TAG, "揽件页 -----> push:" + data);
        JSONObject json = new JSONObject(data);

        int push_momonet = json.optInt("message_type", -1);
        if (push_momonet < 0) { //缺省用的不规范的 default=-1 ， 重新根据string的field取一遍;
            push_momonet = json.optInt("messageType", -1);
        }
        switch (push_momonet) {
            case 18:
                PaiedTask paiedTask = JSON.parseObject(json.toString(), PaiedTask.class);
                Log.d(TAG, "揽件页 -----> 支付:" + paiedTask);
                final PaiedTask.TaskInfoBean orderInfo = paiedTask.getTaskInfo();

                // The payload's order id is turned into text so it can be compared with the stored
                // id, ignoring letter case.
                if (mOrderId.equalsIgnoreCase(String.valueOf(orderInfo.getOrderId()))) {
                    Toast.makeText(mContext, "用户已支付", Toast.LENGTH_SHORT).show();
                    mContext.requestRemoteOrderData(mOrderId);  // 重新请求订单详情
                }
                break;
            case 17:
                CanceledTask canceledTask = JSON.parseObject(json.toString(), CanceledTask.class);
                Log.d(TAG, "揽件页 -----> 取消:" + canceledTask);
                if (mOrderId.equalsIgnoreCase(String.valueOf(canceledTask.getOrderId()))) {
                    // Unregistering before finishing stops later pushes from reaching a screen
                    // that is closing.
                    ACCSPushManager.unregisterListener(this);
                    Toast.makeText(mContext, "订单已取消", Toast.LENGTH_SHORT).show();
                    Routers.startTakingOrderDetail(mContext, mOrderId, "taking_order_list");
                    mContext.finish();
                }
                break;
            case 11000:
                // These pushes are dropped until setOrderData has supplied the order they update.
                if(mOrderData == null){
                    return;
                }
                Log.w(TAG, "order can canceld" + json.toString());
                String orderId = json.optString("orderId");
                Log.d(TAG, "揽件页 -----> 小件员可取消:" + orderId);
                boolean isCanCancel = json.optBoolean("canCancel");
                // The header is refreshed only when the push names the same order as the stored
                // one.
                if (mOrderData.getOrderId().equals(orderId)) {
                    mOrderData.setCourierCanCancel(isCanCancel);
                    mContext.updateHeaderInfo(mOrderData);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Supplies the order that 11000 pushes change; it may be replaced at any time with fresher
     * data.
     */
    public void setOrderData(Order data){
        mOrderData = data;
    }
}
