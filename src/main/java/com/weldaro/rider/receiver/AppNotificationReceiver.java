/*
 * Decides what to do with a notification text sent by broadcast. It shows the text as a dialog
 * activity only when the stored ALREADY_LOGIN flag is true and the text is non-empty. If a dialog
 * activity is already on top, the text is dropped. If the app is in the background or the loading
 * screen is on top, the text is not shown now: it and its time are saved in shared storage, and
 * static application fields are set. Exceptions are logged rather than thrown out of onReceive.
 */
package com.weldaro.rider.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_ui.dialog.ProgressDialog;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LoadingActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.AppDialog;

/**
 * 注册的通知消息
 * 
 */
public class AppNotificationReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent)  {

		try {
			if(!ShareStoreHelper.getBoolean(context, "ALREADY_LOGIN")){
				return;
			}
			if (intent == null) {
				return;
			}
			String text = intent.getStringExtra("NOTIFICATION_CONTENT");

			if (TextUtils.isEmpty(text)) {
				return;
			}

			// The top activity's class name is compared with the dialog classes; String.equals on
			// a constant name is false when the result is null.
			String topActivity = AppUtil.getTopActivity(context);
			if (AppDialog.class.getName().equals(topActivity) ||
					ProgressDialog.class.getName().equals(topActivity)) {
				//当前已有弹窗显示，消息不再弹窗提示
				return;
			}

			// 如果是后台或加载页，则保存通知内容稍后显示
			if (!com.weldaro.phone.android.mobilesdk.common_util.AppUtil.isAppRunningForeground(context) ||TextUtils.equals(LoadingActivity.class.getName(), topActivity)) {
				// The flag and the time go into static fields of the application, while the text
				// and time also go into shared storage. This means the pending notice survives a
				// process restart.
				DwdRiderApplication.isShowNotify = true;
				DwdRiderApplication.notifyTm = System.currentTimeMillis();
				ShareStoreHelper.putString(context,"NOTIFICATION_CONTENT", text.toString());
				ShareStoreHelper.putLong(context,"NOTIFICATION_TIME", System.currentTimeMillis());
				return;
			}

			alert(context, text.toString());

	    } catch (Exception e) {
			Log.e("AppNotificationReceiver", "Failed to handle notification", e);
	    }
		
	}
	
	/**
	 * 其它页面，警告alert
	 */
	public static void alert(Context context,String message){
	   	   // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required for
	   	   // startActivity to work here.
	   	   Intent intent=new Intent(context,AppDialog.class);
	       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   intent.putExtra("NOTIFY_CONTENT", message);
		   intent.putExtra("APK_DOWNLOAD_URL", "");//强行升级的下载路径
		   intent.putExtra("APP_DIALOG_TYPE", 2);
		   intent.putExtra("NOTIFY_TITLE", context.getString(R.string.dwd_task_notify_title));
	       context.startActivity(intent);
	}

}
