/*
 * Watches push messages for one submitted order and, when a message of type 19 names that order,
 * opens the order's detail screen and sends a local broadcast asking screens to close for that
 * order id. register stores the activity and order id in static fields and subscribes the shared
 * listener, and unregister clears both and unsubscribes. Because the state is static, only one
 * order is tracked at a time and a second register replaces the first.
 */
package com.milavan.sdk.taking;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderReceiverManager {


	private static HashMap<String, IACCSListener> listeners = new HashMap<String, IACCSListener>();

	private static Activity mContext;
	private static String mOrderId;

	public static final String TAG = "SubmitOrderReceiverManager";


	private static IACCSListener listener = new IACCSListener() {
		@Override
		public void onData(String data, String from) throws Exception {
			Log.i(TAG, "回传订单 push: " + data);
			JSONObject json = new JSONObject(data);
			int type = json.optInt("message_type", -1);

			// Either key spelling is accepted; a message with neither key, or with a negative
			// value, keeps type at -1 and falls to the default branch.
			if (type < 0) {
				type = json.optInt("messageType", -1);
			}

			switch (type) {
				case 19:
					try {
						String orderId = json.getString("order_id");
						// The comparison ignores case, so an order_id of "ab12" matches a stored
						// "AB12"; a missing order_id throws JSONException, which is only printed.
						if (!TextUtils.isEmpty(orderId) && orderId.equalsIgnoreCase(mOrderId)){
							Routers.startTakingOrderDetailNewTask(mContext, orderId, "taking_order_uncompleted_list");
							closeActivity(orderId);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
			}
		}
	};

	public static void register(Activity context, String orderId){
		mContext = context;
		mOrderId = orderId;
		ACCSPushManager.registerListener(listener);
	}

	/**
	 * The intent carries the order id, so a receiver registered for this action can tell which
	 * order's screens to finish.
	 */
	private static void closeActivity(String orderId){
		Intent intent = new Intent();
		intent.setAction("milavan.cpsdk.close.activity");
		intent.putExtra("order_id", orderId);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	public static void unregister(){
		mContext = null;
		mOrderId = null;
		ACCSPushManager.unregisterListener(listener);
	}
}
