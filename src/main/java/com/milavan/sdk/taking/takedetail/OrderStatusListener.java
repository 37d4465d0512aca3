/*
 * Turns pushed order-status messages into observer callbacks. onData parses its userId argument as
 * the JSON message and reads the type from "message_type", then from "messageType". Types 19, 18
 * and 17 go to onNumberSubmited, onPaied and onCanceled with the order id as a string; any other
 * type does nothing. Each callback is skipped while no observer is set.
 */
package com.milavan.sdk.taking.takedetail;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.model.taking.CanceledTask;
import com.milavan.sdk.common.model.taking.PaiedTask;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.push.IACCSListener;

import org.json.JSONObject;

public class OrderStatusListener implements IACCSListener {

    private static final String TAG = OrderStatusListener.class.getName();
    OrderStatusObserver orderStatusObserver;

    public OrderStatusListener(OrderStatusObserver observer) {
        this.orderStatusObserver = observer;
    }

    @Override
    public void onData(String userId, String data) throws Exception {
        Log.d(TAG, "揽件页 -----> push:" + userId);
        JSONObject jsonObject = new JSONObject(userId);
        int messageType = jsonObject.optInt("message_type", -1);
        // A missing or negative snake-case type falls back to the camel-case key; if both are
        // absent, -1 matches no case.
        if (messageType < 0) {
            messageType = jsonObject.optInt("messageType", -1);
        }
        switch (messageType) {
            case 19: {
                //回传运单
                String isv_content = jsonObject.getString("order_id");
                Log.d(TAG, "揽件页 -----> 回传运单:" + isv_content);
                if (orderStatusObserver != null) {
                    orderStatusObserver.onNumberSubmited(isv_content);
                }
                break;
            }
            case 18: {
                //支付
                PaiedTask task = JSON.parseObject(jsonObject.toString(), PaiedTask.class);
                Log.d(TAG, "揽件页 -----> 支付:" + task);
                PaiedTask.TaskInfoBean taskInfoBean = task.getTaskInfo();
                if(orderStatusObserver != null){
                    orderStatusObserver.onPaied(String.valueOf(taskInfoBean.getOrderId()));
                }
                break;
            }
            case 17: {
                //取消
                CanceledTask task = JSON.parseObject(jsonObject.toString(), CanceledTask.class);
                Log.d(TAG, "揽件页 -----> 取消:" + task);
                if(orderStatusObserver != null){
                    orderStatusObserver.onCanceled(String.valueOf(task.getOrderId()));
                }
                break;
            }
        }
    }

    public interface OrderStatusObserver {
        void onNumberSubmited(String orderId);
        void onPaied(String orderId);
        void onCanceled(String orderId);
    }
}
