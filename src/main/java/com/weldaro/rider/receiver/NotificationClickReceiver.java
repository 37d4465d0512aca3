/*
 * Turns a click on a push notification into navigation. onReceive keeps the context in a field,
 * parses the push_info extra into a PushInfo and passes it to setOnNotificationClick. That method
 * sends riders who are not logged in to the login screen and ignores clicks while the loading or
 * login screen is on top. Otherwise it branches on ftype, then on fto, to open a native screen,
 * web view, router page, weex page, dialer or external URI. init builds a logout RPC whose
 * callbacks read the stored context field.
 */
package com.weldaro.rider.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.cnwindvan.container.WindvaneActivity;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.selraro.lib.daop.annotation.SafeGuard;
import com.selraro.lib.lifecycle.manager.ActivityStack;
import com.weldaro.phone.android.mobilesdk.common_rpc.AbstractRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.jump.WeexNav;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.LoadingActivity;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.activity.order.OrderDetailsActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.BundingEvent;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.PushInfo;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.util.LogOut;
import com.weldaro.rider.utils.UrlUtils;
import com.weldaro.rider.weex.FlashWeexManager;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 通知栏点击事件的广播
 * 
 */
public class NotificationClickReceiver extends BroadcastReceiver {

	/**
	 * Assigned only by init; it holds the logout request and its error handling.
	 */
	private AbstractRpcExcutor<SuccessResult> logoutExcutor;

	/**
	 * Set on each onReceive. The callbacks built in init read this field when they run, so it must
	 * be set before they fire.
	 */
	private Context context;

	@Override
	@SafeGuard
	public void onReceive(Context c, Intent intent) {
		
		LogOut.i("NotificationClickReceiver-->onReceive");
		try{
        // Stored before the null check, so the field holds the latest context even when the intent
        // is later ignored.
        context = c;
		if (intent == null) {
			return;
		}
		// 通知栏上消息
		if (intent.hasExtra("push_info")) {

			String bodyStr = intent.getStringExtra("push_info");

			if (TextUtils.isEmpty(bodyStr)) {
				return;
			}
			// If the JSON does not map to a PushInfo, a null result is ignored by
			// setOnNotificationClick's first check. Parse errors go to the catch below.
			PushInfo info = JsonUtils.parseObject(bodyStr, PushInfo.class);
			setOnNotificationClick(context, info);
		}
		}catch(Exception ex){
			// Any failure only logs at info level, and the click is dropped.
			LogOut.i("NotificationClickReceiver-->onReceive error: " + ex);
		}
	}

	/**
	 * 设置通知栏点击事件
	 * 
	 * @param context
	 */
	private void setOnNotificationClick(final Context context, PushInfo info) throws Exception {

		if (info == null) {
			return;
		}

		// 如果没登录过，不让跳走
		if (!DwdRiderApplication.getInstance().isLogined()) {
			// The isLogin extra goes to the login screen, and the new task flag lets a
			// non-activity context start it.
			Intent it = new Intent(context, CNLoginActivity.class);
			it.putExtra( "isLogin", true );
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);

            // 若推送and服务器返回解绑成功,则发送事件通知登录页面显示对应dialog
            if (TextUtils.equals("11", info.fto) && ShareStoreHelper.getBoolean(context, "SHOW_UNBUDING_SUCCESS_TIPS")){
                // Posted sticky so the login page receives the event even if it subscribes after
                // this post.
                EventBus.getDefault().postSticky(new BundingEvent(null,EventEnum.UNBUNDING_SUCCESS));
            }
			return;
		}

		// Clicks that arrive while the loading or login screen is in front are ignored entirely.
		String topActivity = AppUtil.getTopActivity(context);
		//加载页或登录页时不做处理
		if(TextUtils.equals( LoadingActivity.class.getName(), topActivity )||
				TextUtils.equals(CNLoginActivity.class.getName(), topActivity)){
			return;
		}
		// A push is treated as the current rider's unless param carries a non-empty rid that
		// differs from the logged-in rider id. An empty or missing rid falls through to the type
		// branches.
		if (info.param != null && !TextUtils.isEmpty(info.param.rid)
				&& !TextUtils.equals(info.param.rid, DwdRiderApplication.getInstance().getRiderId())) {
			// 推送不属于当前骑手，回到订单页
			goMainTabFragment(context, "main_tab_order");
		} else {
			// For ftype 1, fto codes pick native or fixed screens. Codes with no matching branch,
			// or an empty branch, do nothing.
			if (info.ftype == 1) {
				if(TextUtils.equals("1", info.fto) || TextUtils.equals("12", info.fto)){
					goMainTabFragment(context, "main_tab_order");
				} else if (TextUtils.equals("5", info.fto)) {
					// Order details need an order id. Without one the click falls back to the
					// orders tab.
					if(info.param != null
							&& !TextUtils.isEmpty(info.param.oid)) {
						Intent it = new Intent(context, OrderDetailsActivity_.class);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.putExtra("jump_from",
								"push_receiver");
						it.putExtra("orderId", info.param.oid);
						context.startActivity(it);
					} else {
						goMainTabFragment(context, "main_tab_order");
					}
				} else if (TextUtils.equals("8", info.fto)) {
					Intent it = new Intent(context, LauncherActivity_.class);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.putExtra("jump_to", "grab_order_page");
					context.startActivity(it);
				} else if (TextUtils.equals("9", info.fto)) {

				} else if (TextUtils.equals("10", info.fto)) {
					// 跳转培训首页
					String url = UrlShared.getString(context, "trainingIndexUrl");
					Intent intent = new Intent(context, WebviewActivity_.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("WEBVIEW_URL", url);
					intent.putExtra("WEBVIEW_TYPE", 10044);
					context.startActivity(intent);
				} else if (TextUtils.equals("14", info.fto)) {
					// Defaults to 0 without param. For example, lt 3 builds
					// "riderCenter/MyAbilityView.js?capacity_type=3".
					int capacity_type = 0;
					if(info.param != null) {
						capacity_type = info.param.lt;
					}
                    String url = String.format("riderCenter/MyAbilityView.js?capacity_type=%s",String.valueOf(capacity_type));
					FlashWeexManager.getInstance().startActivityAddFlag(context, url, Intent.FLAG_ACTIVITY_NEW_TASK);
				} else if (TextUtils.equals("21", info.fto)) {
				} else if (TextUtils.equals("22", info.fto)) {
				}else if (TextUtils.equals("23", info.fto)) {
					// 跳到骑士积分
					String url = UrlShared.getString(context, "riderIntegralUrl");
					// Unlike the training page, no WEBVIEW_TYPE extra is set for this page.
					Intent it = new Intent();
					it.setClass(context, WebviewActivity_.class);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.putExtra("WEBVIEW_URL", url);
					context.startActivity(it);
				}else if (TextUtils.equals("27", info.fto)) {
					// 新人完成带星星弹框
					EventBus.getDefault().post(new LauncherEvent(info, EventEnum.NEW_COMER_FINISH_DIALOG));
				}else if (TextUtils.equals("33", info.fto)) {
					FlashWeexManager.getInstance().startActivityFromWeex(context,
							"heMa/hemaMainView.js"+"?weexActivityType=4");

				}else if (TextUtils.equals("35", info.fto)) {
					FlashWeexManager.getInstance().startActivityFromWeex(context,
							"account/AccountCenterView.js");

				}else if (TextUtils.equals("36", info.fto)) {

				}
			} else if (info.ftype == 2) {
				// For ftype 2, an empty fto opens param.url as given. Known codes add a
				// WEBVIEW_TYPE, and any other fto is treated as a route.
				if(TextUtils.isEmpty(info.fto)){
					Intent it = new Intent(context, WebviewActivity_.class);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.putExtra("WEBVIEW_URL", info.param.url);
					context.startActivity(it);
				} else if (!TextUtils.isEmpty(info.fto)) {
					if (TextUtils.equals("19", info.fto)) {
						Intent intent = new Intent(context, WebviewActivity_.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("WEBVIEW_URL", info.param.url);
						intent.putExtra("WEBVIEW_TYPE",
								10063);
						context.startActivity(intent);
					} else if (TextUtils.equals("0", info.fto)) {
						// Codes 0, 30, 31 and 37 open nothing when param or its url is missing.
						if (info.param != null && !TextUtils.isEmpty(info.param.url)) {
							Intent intent = new Intent(context, WebviewActivity_.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("WEBVIEW_URL", info.param.url);
							intent.putExtra("WEBVIEW_TYPE",
									10059);
							context.startActivity(intent);
						}
					} else if (TextUtils.equals("10", info.fto)) {
						// 跳转培训首页
						String url = UrlShared.getString(context, "trainingIndexUrl");
						Intent intent = new Intent(context, WebviewActivity_.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("WEBVIEW_URL", url);
						intent.putExtra("WEBVIEW_TYPE", 10044);
						context.startActivity(intent);
					} else if (TextUtils.equals("30", info.fto) || TextUtils.equals("31", info.fto)) {
						if (info.param != null && !TextUtils.isEmpty(info.param.url)) {
							Intent intent = new Intent(context, WebviewActivity_.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("WEBVIEW_URL", info.param.url);
							context.startActivity(intent);
						}
					} else if(TextUtils.equals("37", info.fto)){
						if (info.param != null && !TextUtils.isEmpty(info.param.url)) {
							Intent intent = new Intent(context, WebviewActivity_.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("WEBVIEW_TYPE", 10050);
							// A URL that already has a query is used unchanged. Otherwise
							// sojumpparm is appended from rider name, rider id, city id and "X"
							// plus msgId; for example, "page" becomes
							// "page?sojumpparm=name-42-7-X9".
							if(info.param.url.contains("?")) {
								intent.putExtra("WEBVIEW_URL", info.param.url);
							}else{
								intent.putExtra("WEBVIEW_URL", info.param.url+"?"+"sojumpparm="+DwdRiderApplication.getInstance().getRiderName()+"-"+DwdRiderApplication.getInstance().getRiderId()+"-"+DwdRiderApplication.getInstance().getCityId()+"-X"+info.param.msgId);
							}
							context.startActivity(intent);
						}
					} else {
						String fto = info.fto;
						// When UrlUtils finds a non-empty RedirectUrl parameter in fto, that value
						// is opened through the router. Otherwise fto itself is opened.
						String redirectUrl = UrlUtils.getParam(fto, "RedirectUrl");
						String url = TextUtils.isEmpty(redirectUrl) ? fto : redirectUrl;
						HxRouterSdk.getInstance().openPage(url, null);
					}
				}
			} else if(info.ftype == 3){
				// For ftype 3, fto is parsed as a URI and handed to whatever activity handles
				// ACTION_VIEW for it.
				if(!TextUtils.isEmpty(info.fto)) {
					Intent call = new Intent();
					call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					call.setAction(Intent.ACTION_VIEW);
					call.setData(Uri.parse(info.fto));
					context.startActivity(call);
				}
			} else if(info.ftype == 4){
				if(!TextUtils.isEmpty(info.fto)) {
					// For ftype 4, fto is the number to call. The current activity from
					// ActivityStack is passed instead of the receiver context.
					PhoneUtils.callPhone(ActivityStack.getInstance().getCurrent(), info.fto);
				}
			}else if (info.ftype == 6) {
				if (!TextUtils.isEmpty(info.fto)) {
					// These two fto values first switch the launcher to a tab. The code then
					// continues and still opens fto by the rules below.
					if ("notificationCenter/NotificationView.js?source=messagecenter".equals(info.fto)) {
						//消息中心特殊处理...
						goMainTabFragment(context, "main_tab_message");
                    }else if("account/PersonalCenterView.js".equals(info.fto)){
						//我的
						goMainTabFragment(context, "main_tab_personal");
					}
					if (null != info.param && !TextUtils.isEmpty(info.param.strParam)) {
						// A router mapping for fto opens the page with the parsed strParam.
						// Otherwise strParam is merged into a weex URL by WeexNav.makeUrl.
						if (!TextUtils.isEmpty(RouterHelper.getInstance().getUrlByKey(info.fto))) {
							HxRouterSdk.getInstance().openPage(info.fto, JsonUtils.parseObject(info.param.strParam));
						} else {
							JSONObject jsonObject = JSON.parseObject(info.param.strParam);
							FlashWeexManager.getInstance().startActivityAddFlag(context,
									WeexNav.makeUrl(jsonObject, info.fto),Intent.FLAG_ACTIVITY_NEW_TASK);
						}
					}else {
						// Without strParam, fto is opened directly as a weex page.
						FlashWeexManager.getInstance().startActivityAddFlag(context, info.fto,Intent.FLAG_ACTIVITY_NEW_TASK);
					}
				}
            }else if(info.ftype == 7){
                if (!TextUtils.isEmpty(info.fto)){
                    // For ftype 7, fto goes as the url extra to the container activity. Any ftype
                    // not handled above does nothing.
                    Intent intent = new Intent(context, WindvaneActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url",info.fto);
                    context.startActivity(intent);
                }
            }
		}
	}

	void init() {
		// The OSS client is destroyed before the logout request is built. The request sends city
		// id, rider id, the static latitude and longitude, and the IMEI.
		logoutExcutor = new RpcExcutor<SuccessResult>(context) {
			@Override
			public Call<SuccessResult> excute(Object... args) {
				// 关闭OSS
				OssUploadClient.getInstance().destroyClient();
				return rpcApi
						.logout(DwdRiderApplication.getInstance()
										.getCityId(),
								DwdRiderApplication.getInstance()
										.getRiderId(),
								DwdRiderApplication.lat,
								DwdRiderApplication.lng,
								DwdRiderApplication.getInstance()
										.getImei()
				);

			}

			@Override
			public void onRpcException(int errCode, String errMsg,
                                          String riskNum, Object... args) {
				// Only error code 10013 shows an alert, on the stored context cast to
				// BaseActivity. Confirming opens the launcher with a refresh_order_list action,
				// and either button dismisses the alert.
				if (errCode == 10013) {
					((BaseActivity) NotificationClickReceiver.this.context)
							.customAlert(
									errMsg,
									"去查看",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent it = new Intent();
											it.setClass(NotificationClickReceiver.this.context, LauncherActivity_.class);
											it.putExtra("refresh", true);
											it.putExtra("jump_action", "refresh_order_list");
											NotificationClickReceiver.this.context.startActivity(it);
											((BaseActivity) NotificationClickReceiver.this.context).dismissAlertDialog();
										}
									},
									NotificationClickReceiver.this.context.getString(R.string.cancel),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											((BaseActivity) NotificationClickReceiver.this.context)
													.dismissAlertDialog();

										}
									}, true);
				}
			}
		};
		// The logout runs without a progress dialog.
		logoutExcutor.setShowProgressDialog(false);
	}

	/**
	 * Every tab jump goes through the launcher with jump_to_main_tab, tagged with the same
	 * jump_from value as order details.
	 */
	private void goMainTabFragment(Context context, String tab) {
		Intent it = new Intent(context, LauncherActivity_.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("jump_from", "push_receiver");
		it.putExtra("jump_to_main_tab", tab);
		context.startActivity(it);
	}

}
