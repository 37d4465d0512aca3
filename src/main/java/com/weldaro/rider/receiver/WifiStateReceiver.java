/*
 * Reacts to Wi-Fi state broadcasts for a logged-in rider, acting only when the new state is
 * disabled. No action is taken if a dialog or the loading screen is on top. In the background it
 * only sets a static flag for a later check; in the foreground it runs the GPS and Wi-Fi check at
 * once. Exceptions are swallowed.
 */
package com.weldaro.rider.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_ui.dialog.ProgressDialog;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.rider.activity.common.LoadingActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.AppDialog;
import com.weldaro.rider.manager.WifiAndGpsOperation;

/**
 * wifi状态改变广播
 * 
 * 
 */
public class WifiStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			if(!ShareStoreHelper.getBoolean(context, "ALREADY_LOGIN")){
				return;
			}
			if (intent == null )
				return;

			String topActivity = AppUtil.getTopActivity(context);
			
			// 如果wifi状态改变为关闭状态
			int wifiState = intent.getIntExtra(
					WifiManager.EXTRA_WIFI_STATE, 0);
			if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
				
				if (AppDialog.class.getName().equals(topActivity) || ProgressDialog.class.getName().equals(topActivity)
						|| TextUtils.equals( LoadingActivity.class.getName(), topActivity)) {
					//当前已有弹窗显示，消息不再弹窗提示
					return;
				}	

				//如果是后台
				if (!DwdRiderApplication.isApplicationInForeground()) {
					// The flag defers the check until the app is in the foreground; no dialog is
					// shown from here.
					DwdRiderApplication.checkWifiAndGps = true;
					return;
				}
				//判断gps和wifi是否打开
				WifiAndGpsOperation.checkGpsAndWifi(context);
			}
			
	    } catch (Exception e) {

	    }
		
	}
	


}
