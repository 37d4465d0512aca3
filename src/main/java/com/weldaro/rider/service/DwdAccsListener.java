/*
 * Turns incoming push messages into in-app reactions: system notifications, sounds, event-bus
 * posts, broadcasts, dialogs and page navigation. Both channels end in showNotice: DwdAccsService
 * passes its parsed payload directly with isAccs true, while onData here parses a payload, takes
 * its "exts" object and runs showNotice on the UI thread with isAccs false. showNotice records a
 * tracking hit and drops everything unless the stored "ALREADY_LOGIN" flag is set. It then prefers
 * the "msgMap" form, routed by fto and ftype in dealPushData, and otherwise dispatches the "data"
 * form on msgType and msgSubType. The only state kept between calls is the cached capacity dialog.
 */
package com.weldaro.rider.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.base.utils.VoiceUtils;
import com.milavan.sdk.cnwindvan.container.WindvaneActivity;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.selraro.lib.dpush.DwdNotificationHelper;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistFragmentHelper;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistTaskManager;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.NewCapacityDialog;
import com.weldaro.rider.event.BundingEvent;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.model.PushInfo;
import com.weldaro.rider.ui.widget.WaybillFloatView;
import com.weldaro.rider.ui.widget.model.NotifyModel;
import com.weldaro.rider.weex.FlashWeexManager;
import com.litesuits.common.utils.HandlerUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DwdAccsListener implements IACCSListener {
    private static final String TAG = "DwdAccsListener";

    /**
     * Reused across pushes by showAuthSuccessDialog and replaced only when the activity it should
     * attach to changes.
     */
    private NewCapacityDialog dialog;

    public void showNotice(JSONObject msg, boolean isAccs) {
        // The hit is recorded before the login check, so every received message is counted,
        // including ones dropped below; isAccs only picks which event name is used.
        HunterTrack.getInstance().hit(isAccs ? "event_accs_received" : "event_agoo_received", null, JsonUtils.jsonToMapO(msg), FlexPlan.UT, FlexPlan.SLS);

        Log.v(TAG, msg.toJSONString());

        final Context context = DwdRiderApplication.getInstance();

        // Returns before any parsing when the stored login flag is false or absent, so a
        // logged-out user gets no reaction at all.
        if (!ShareStoreHelper.getBoolean(context, "ALREADY_LOGIN")) {
            return;
        }

        JSONObject msgMap = msg.getJSONObject("msgMap");
        PushInfo pushInfo;
        // A msgMap that parses into a PushInfo with a non-null fto wins; a msgMap without fto
        // falls through to the "data" handling below.
        if (msgMap != null) {
            pushInfo = (PushInfo) JsonUtils.parseObject(msgMap.toJSONString(), PushInfo.class);
            if (pushInfo != null && pushInfo.fto != null) {
                // The raw msgMap JSON is passed on so that any notification built from it carries
                // the whole payload.
                dealPushData(pushInfo, msgMap.toString());
                return;
            }
        }

        JSONObject jsonObject = msg.getJSONObject("data");


        // An absent or empty "data" object ends handling with nothing shown.
        if (jsonObject != null && jsonObject.size() > 0) {
            int msgType = msg.getIntValue("msgType");
            NotifyModel notifyModel;
            // All display fields are read up front, but each subtype uses only some: 1000 uses
            // title and targetUrl, 2000 uses title, content and stationMaster, and 3000 uses
            // title, content and jumpUrl. A missing or unlisted subtype does nothing.
            if (1000 == msgType) {
                Integer msgSubType = msg.getInteger("msgSubType");
                String title = jsonObject.getString("title");
                String targetUrl = jsonObject.getString("targetUrl");
                String content = jsonObject.getString("content");
                String jumpUrl = jsonObject.getString("jumpUrl");
                boolean minStation = jsonObject.getBooleanValue("stationMaster");
                if (null != msgSubType) {
                    switch (msgSubType) {
                        case 1000:
                            showNormalNotice(title, targetUrl);
                            break;
                        case 2000:
                            show2000NoticeAccs(title, content, minStation);
                            break;
                        case 3000:
                            show3000NoticeAccs(title, content, jumpUrl);
                            break;
                    }
                }
            } else if (1 == msgType) {
                // This mapping is repeated for subtype 2001 under msgType 2000; both build the
                // same shop and customer card, so a field change must be made in both places.
                notifyModel = new NotifyModel();
                notifyModel.shopName = jsonObject.getString("shopName");
                notifyModel.shopAddress = jsonObject.getString("shopAddr");
                notifyModel.customerAddress = jsonObject.getString("customerAddr");
                notifyModel.type = jsonObject.getIntValue("type");
                notifyModel.title = jsonObject.getString("title");
                notifyModel.platformId = jsonObject.getIntValue("platformId");
                NotifyManager.getInstance().showNewOrderCardTipNotify(context, notifyModel);
            } else if (2 == msgType) {
                notifyModel = new NotifyModel();
                notifyModel.detail = jsonObject.getString("detail");
                notifyModel.customerAddress = jsonObject.getString("customerAddr");
                notifyModel.title = jsonObject.getString("title");
                notifyModel.orderId = jsonObject.getString("orderId");
                notifyModel.voiceType = jsonObject.getIntValue("voiceType");

                // Tapping the card opens the order detail bundle with the id formatted into its
                // path, e.g. orderId "123" gives "cnCangpei/CangpeiOrderDetail.js?orderId=123".
                NotifyManager.getInstance().showWaybillNewOrderCardTipNotify(context, notifyModel, new WaybillFloatView.NotifyAction() {
                    @Override
                    public void gotoWeex(String orderId) {
                        String jsBundle = String.format("cnCangpei/CangpeiOrderDetail.js?orderId=%s", orderId);
                        FlashWeexManager.getInstance().startActivityFromWeex(context, jsBundle, true);
                    }
                });
            } else if (2000 == msgType) {
                // Subtypes 2002 to 2005 only play a sound file and show nothing.
                Integer msgSubType = msg.getInteger("msgSubType");
                if (msgSubType != null) {
                    switch (msgSubType) {
                        case 2001:
                            notifyModel = new NotifyModel();
                            notifyModel.shopName = jsonObject.getString("shopName");
                            notifyModel.shopAddress = jsonObject.getString("shopAddr");
                            notifyModel.customerAddress = jsonObject.getString("customerAddr");
                            notifyModel.type = jsonObject.getIntValue("type");
                            notifyModel.title = jsonObject.getString("title");
                            notifyModel.platformId = jsonObject.getIntValue("platformId");
                            NotifyManager.getInstance().showNewOrderCardTipNotify(context, notifyModel);
                            break;
                        case 2002:
                            VoiceUtils.play(context, "urge.mp3");
                            break;
                        case 2004:
                            VoiceUtils.play(context, "lanshou_cancel.mp3");
                            break;
                        case 2005:
                            VoiceUtils.play(context, "lanshouchaoshi.mp3");
                            break;
                        case 2003:
                            VoiceUtils.play(context, "change_time.mp3");
                            break;
                    }
                }
            } else if (10 == msgType) {
                // The broadcast always carries groupIdList; action_intent tells receivers what to
                // do: subtypes 1 to 3 give 105 plus the subtype and feature, 5 or 6 give 106, and
                // 4 plays a sound and gives 120. Any other subtype sends only groupIdList. A
                // missing msgSubType throws on unboxing, the empty catch absorbs it, and no
                // broadcast goes out.
                try {//仓配订单更新
                    Integer msgSubType = msg.getInteger("msgSubType");
                    String groupIdList = jsonObject.getString("groupIdList");
                    String feature = jsonObject.getString("feature");
                    Intent intent = new Intent("com.weldaro.rider.cangpei.order.update.action");
                    intent.putExtra("groupIdList", groupIdList);
                    if (msgSubType == 1 || msgSubType == 2 || msgSubType == 3) {
                        intent.putExtra("msgSubType", msgSubType);
                        intent.putExtra("action_intent", 105);
                        intent.putExtra("feature", feature);
                    } else if (msgSubType == 5 || msgSubType == 6) {
                        intent.putExtra("action_intent", 106);
                    } else if (msgSubType == 4) {
                        VoiceUtils.play(context.getApplicationContext(), "dw_urge_delivery.mp3");
                        intent.putExtra("action_intent", 120);
                    }
                    DwdApplication.getInstance().sendBroadcast(intent);
                } catch (Exception e) {

                }
            } else if (190 == msgType) {
                Integer msgSubType = msg.getInteger("msgSubType");
                String taskCode = jsonObject.getString("keyTaskCode");
                // Needs both subtype 190 and a non-empty keyTaskCode before the key task list is
                // requested and the home banner expanded.
                if (msgSubType != null && msgSubType == 190 && !TextUtils.isEmpty(taskCode)) {
                    AssistTaskManager.getInstance().requestKeyTaskList(taskCode);
                    AssistFragmentHelper.expandHomeBanner();
                }
            }
        }
    }


    /**
     * Routes a msgMap push by its string code fto and its integer type ftype. The fto "11" block
     * runs before the application's own login check; everything after that check is skipped when
     * isLogined is false.
     */
    private void dealPushData(PushInfo pushInfo, String msgMapJson) {
        Context context = DwdRiderApplication.getInstance();
        // If the login screen is on top, the unbinding event is posted sticky so a subscriber that
        // registers later still receives it; otherwise a flag is stored for the tip to be shown
        // later. A system notification is shown in both cases.
        if (TextUtils.equals("11", pushInfo.fto)) {
            String currentClassName = AppUtil.getTopActivity(context);
            if (TextUtils.equals(CNLoginActivity.class.getName(), currentClassName)) {
                BundingEvent bundingEvent = new BundingEvent(null, EventEnum.UNBUNDING_SUCCESS);
                EventBus.getDefault().postSticky(bundingEvent);
            } else {
                ShareStoreHelper.putBoolean(context, "SHOW_UNBUDING_SUCCESS_TIPS", true);
            }
            DwdNotificationHelper.showNotification(context, pushInfo.title, pushInfo.desc, msgMapJson);
        }
        // This is the application's in-memory login state, separate from the stored flag checked
        // in showNotice.
        if (DwdRiderApplication.getInstance().isLogined()) {
            // Joins imgUrl and url with "&" into one sticky event payload, e.g. "a.png" and "b"
            // give "a.png&b". It returns whether or not both were present, so this push never
            // reaches the notification fallback.
            if (1 == pushInfo.ftype
                    && TextUtils.equals("18", pushInfo.fto)) {
                if (pushInfo.param != null && !TextUtils.isEmpty(pushInfo.param.imgUrl) && !TextUtils.isEmpty(pushInfo.param.url)) {
                    LauncherEvent launcherEvent = new LauncherEvent((pushInfo.param.imgUrl + "&" + pushInfo.param.url), EventEnum.TASK_CENTER_PUSH);
                    EventBus.getDefault().postSticky(launcherEvent);
                }
                return;
            }
            // Consumed silently: no notification and no event.
            if (1 == pushInfo.ftype
                    && TextUtils.equals("29", pushInfo.fto)) {
                return;
            }
            // Not exclusive: after this broadcast the ftype chain below still runs, so a
            // notification may also be shown.
            if (TextUtils.equals("12", pushInfo.fto)) {
                Intent intent = new Intent("com.weldaro.rider.app.notification.action");
                intent.putExtra("NOTIFICATION_CONTENT", pushInfo.desc);
                context.sendBroadcast(intent);
            }
            if (5 == pushInfo.ftype) {
                if (TextUtils.equals("1", pushInfo.fto)) {
                    LauncherEvent launcherEvent = new LauncherEvent(null, EventEnum.NOTIFY_NEW_GRAB_ORDER);
                    EventBus.getDefault().post(launcherEvent);
                } else if (TextUtils.equals("25", pushInfo.fto)) {
                    // The title must split on "|" into exactly two parts, and only the second is
                    // used, e.g. "x|Stay safe" gives "Stay safe"; titles with two or more bars are
                    // ignored. The message is posted now if the launcher is open, otherwise stored
                    // under "health_dialog_message".
                    if (!TextUtils.isEmpty(pushInfo.title) && pushInfo.title.contains("|")) {
                        String[] titleArray = pushInfo.title.split("\\|");
                        if (titleArray != null && titleArray.length == 2) {
                            String healthMessage = titleArray[1];
                            if (DwdRiderApplication.getInstance().isActivityOpen(LauncherActivity_.class.getName())) {
                                LauncherEvent launcherEvent = new LauncherEvent(healthMessage, EventEnum.SHOW_HEALTH_CARD_DIALOG);
                                EventBus.getDefault().post(launcherEvent);
                            } else {
                                ShareStoreHelper.putString(context, "health_dialog_message", healthMessage);
                            }
                        }
                    }
                } else if (TextUtils.equals("26", pushInfo.fto)) {
                    showAuthSuccessDialog(4, DwdApplication.getInstance().getTopActivity());
                } else if (TextUtils.equals("32", pushInfo.fto)) {
                    OrderListEvent orderListEvent = new OrderListEvent(null, EventEnum.REFRESH_RECEIVE_LIST);
                    EventBus.getDefault().post(orderListEvent);
                }
            } else if (903 == pushInfo.ftype) {
                Activity activity = DwdRiderApplication.getInstance().getTopActivity();

                // Navigation only happens once LauncherActivity_.exist is set; for this ftype fto
                // holds the page URL, not a code.
                if (LauncherActivity_.exist) {
                    if (!TextUtils.isEmpty(pushInfo.fto)) {
                        String url = pushInfo.fto;
                        Activity topActivity = DwdRiderApplication.getInstance().getTopActivity();
                        // A container already showing exactly this pageUrl means the push is
                        // dropped, so the same page is not opened twice.
                        if (topActivity instanceof HxWVContainerActivity) {
                            String pageUrl = topActivity.getIntent().getStringExtra("pageUrl");
                            if (null != pageUrl && pageUrl.equals(url)) {
                                return;
                            }
                        }
                        if (activity != null) {
                            // Finishes the top activity and those below it that share its
                            // affinity, then opens the URL as the new page.
                            activity.finishAffinity();
                        }
                        HxRouterSdk.getInstance().openPage(url, null);
                    }
                }
            } else if (904 == pushInfo.ftype) {
                if ("38".equals(pushInfo.fto)) {
                    Activity activity = DwdRiderApplication.getInstance().getTopActivity();

                    // Without a foreground activity there is nothing to attach the alert to, so
                    // the push is dropped.
                    if (null == activity) {
                        return;
                    }
                    // A non-cancelable alert with one button label and an empty second label.
                    HxUiComponentSdk.getInstance().alert(activity, pushInfo.title, pushInfo.desc, "确定", "", false, null);
                } else if ("39".equals(pushInfo.fto)) {
                    gotoHomeFaceDetection(DwdRiderApplication.getInstance());
                }
            } else {
                DwdNotificationHelper.showNotification(context, pushInfo.title, pushInfo.desc, msgMapJson);
            }
        }
    }

    /**
     * Posts the banner refresh before showing the dialog; the list always holds the single medal
     * type given. A new dialog is built when there is none or its owner differs from the given
     * activity, since a dialog is bound to the activity it was created for.
     */
    private void showAuthSuccessDialog(final int medalType, final Activity activity) {
        OrderListEvent orderListEvent = new OrderListEvent(null, EventEnum.REFRESH_NEW_COMER_BANNER);
        EventBus.getDefault().post(orderListEvent);
        ArrayList<Integer> mList = new ArrayList<>();
        mList.add(medalType);
        if (mList.size() > 0) {
            if (dialog == null || dialog.getOwnerActivity() != activity) {
                dialog = new NewCapacityDialog(activity);
                dialog.setOwnerActivity(activity);
            }
            dialog.setMedalType(mList);
            dialog.show();
            dialog.startCapacityAnimation();
        }
    }

    private void showNormalNotice(String title, String targetUrl) {
        Context context = DwdRiderApplication.getInstance();
        if (TextUtils.isEmpty(title) || context == null) {
            return;
        }

        PendingIntent pendingIntent = null;

        if (!TextUtils.isEmpty(targetUrl)) {

            Intent intent = null;
            if (targetUrl.startsWith("windvane:")) {
                String[] urlStr = targetUrl.split("windvane:");
                intent = new Intent(context, WindvaneActivity.class);
                intent.putExtra("url", urlStr[1]);
            } else {
                intent = new Intent(context, WebviewActivity_.class);
                intent.putExtra("WEBVIEW_URL", targetUrl);
            }

            // Request code 0 with FLAG_UPDATE_CURRENT means every new notice overwrites the extras
            // of the previous pending intent.
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "com.weldaro.rider")
                        .setSmallIcon(R.drawable.dwd_logo)
                        .setContentTitle(title)
                        .setContentText("")
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setUsesChronometer(true)
                        .setAutoCancel(true);
        if (pendingIntent != null)
            mBuilder.setContentIntent(pendingIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each normal notice replace the previous one instead of stacking.
        mNotifyMgr.notify(0, mBuilder.build());
    }

    private void show2000NoticeAccs(final String title, final String content, final boolean minStation) {
        final Context context = DwdRiderApplication.getInstance();
        // Tapping goes to the home screen; the home tabs are refreshed right away whether or not
        // the notice is tapped.
        NotifyManager.getInstance().show2DispatchNotify(context, title, content, new WaybillFloatView.NotifyAction() {
            @Override
            public void gotoWeex(String orderId) {
                goHome(context);
            }
        });
        refreshHomeTabs(context);
    }

    private void refreshHomeTabs(Context context) {

        OrderListEvent orderEvent = new OrderListEvent(2, EventEnum.REFRESH_HOME_TABS);
        EventBus.getDefault().post(orderEvent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from the application context; the
     * tab switch event is posted after the start request.
     */
    private void goHome(Context context) {
        Intent intent = new Intent(context, LauncherActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("change_tabbar_index", 0);
        context.startActivity(intent);
        EventBus.getDefault().post(new OrderListEvent(2, EventEnum.SWITCH_ORDER_LIST_TAB));
    }

    /**
     * Same home launch as goHome but with the refreshDetection extra and no tab switch event.
     */
    private void gotoHomeFaceDetection(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LauncherActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("refreshDetection", true);
        intent.putExtra("change_tabbar_index", 0);
        context.startActivity(intent);
    }

    /**
     * Tapping opens jumpUrl through the router only when it is non-empty.
     */
    private void show3000NoticeAccs(final String title, final String content, final String jumpUrl) {
        NotifyManager.getInstance().show2DispatchNotify(DwdRiderApplication.getInstance(), title, content, new WaybillFloatView.NotifyAction() {
            @Override
            public void gotoWeex(String orderId) {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    HxRouterSdk.getInstance().openPage(jumpUrl, null);
                }
            }
        });
    }

    /**
     * Needs a non-empty JSON object with an "exts" object; showNotice is posted to the UI thread
     * because it shows notifications, dialogs and floating views. Any parse failure ends in a
     * toast instead of propagating.
     */
    @Override
    public void onData(final BgxPushData data) throws Exception {
        if (data.getData() == null) {
            return;
        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(data.getData());
            if (jsonObject != null && jsonObject.size() > 0) {
                final JSONObject exts = jsonObject.getJSONObject("exts");
                if (exts != null && jsonObject.size() > 0) {
                    HandlerUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNotice(exts, false);
                        }
                    });
                }
            }
        } catch (Exception e) {
            HxUiComponentSdk.getInstance().toast("解析数据出错了！");
        }
    }
}
