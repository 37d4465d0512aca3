/*
 * Hosts a Weex detail page inside an OrderDetailFrameLayout of an activity and drives its show and
 * pop cycle. The constructor hides the panel off-screen and starts a background thread that waits
 * on InitialCoordinator, then adds the container fragment on the main thread. It also registers
 * for ORDER_DETAIL_SHOW local broadcasts. A show broadcast parses the jump URL's query, slides the
 * panel in and pauses the offline executor. When the panel's hide animation ends, the listener
 * broadcasts ORDER_DETAIL_POP with the remembered task order id and undoes those steps. cleanup
 * must be called on teardown to drop the receiver.
 */
package com.weldaro.rider.orderdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerFragment;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.component.constants.BroadcastAction;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.offline.OfflineManager;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistTaskManager;
import com.weldaro.rider.popup.FeatureReminderHelper;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailHelper {
    private static final String DETAIL_FORWARD = "detailForward";

    private BaseActivity activity;
    private HxWeexV2ContainerFragment detailFragment;
    private OrderDetailFrameLayout layoutDetail;
    private DetailBroadcastReceiver detailReceiver = new DetailBroadcastReceiver();
    /**
     * Set on the main thread only once the fragment has been added; until then show requests are
     * refused with a toast.
     */
    private boolean isInitCompleted;
    private String routeKey;
    /**
     * Filled by parseUrlParams during a show and sent with the pop broadcast; it keeps its last
     * value if a later URL lacks it.
     */
    private String taskOrderId;

    public OrderDetailHelper(BaseActivity activity,
                             OrderDetailFrameLayout layoutDetail,
                             String routeKey) {
        // On bad input every field stays null and no receiver is registered; pop, isResuming,
        // onActivityResult and cleanup all check for null and then do nothing.
        if (activity == null || layoutDetail == null || TextUtils.isEmpty(routeKey)) return;
        this.activity = activity;
        this.layoutDetail = layoutDetail;
        this.routeKey = routeKey;

        initView();
        registerReceiver();
    }

    private void initView() {
        try {
            layoutDetail.setVisibility(View.GONE); // 初始化不可见（拦截点击事件）
            int statusBarHeight = getStatusBarHeight(layoutDetail.getContext());
            // Pads by the status bar height so the page content starts below the status bar.
            layoutDetail.setPadding(0, statusBarHeight, 0, 0);

            // 初始位置屏幕外
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Places the panel past the right edge, so the first showLayoutWithAnimation slides it
            // in to 0.
            layoutDetail.setTranslationX(dm.widthPixels);

            // 动画结束回调
            layoutDetail.setAnimationEndListener(reason -> {
               onLayoutAnimationEnd(reason);
            });

            // 初始化Weex Fragment
            initWeexFragmentAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWeexFragmentAsync() {
        new Thread(() -> {
            try {
                // 等待App初始化完成
                InitialCoordinator.getInstance().waitForInitToComplete();

                String weexPageUrl = RouterHelper.getInstance().getUrlByKey(routeKey);
                // Returning here leaves isInitCompleted false, so show requests keep being
                // refused.
                if (TextUtils.isEmpty(weexPageUrl)) return;

                Bundle bundle = new Bundle();
                bundle.putString("pageName", routeKey);
                bundle.putString("pageUrl", weexPageUrl);
                bundle.putString("wx_opaque", "0");
                detailFragment = new HxWeexV2ContainerFragment();
                detailFragment.setArguments(bundle);
                // The transaction is posted to the main thread, and the activity check covers the
                // activity finishing during the wait.
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        if (isActivityRunning()) {
                            activity.getSupportFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.layout_taking_detail, detailFragment, "ali_mus_fragment_tag")
                                    .commit();
                            isInitCompleted = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private class DetailBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showDetail(context, intent);
        }
    }

    private void showDetail(Context context, Intent intent) {
        if (intent == null) return;
        if (!isInitCompleted) {
            Toast.makeText(context, "手速太快啦，请稍后重试！", Toast.LENGTH_SHORT).show();
            return;
        }

        String jumpUrl = intent.getStringExtra("jumpUrl");
        if (TextUtils.isEmpty(jumpUrl)) return;
        try {
            if (layoutDetail != null) {
                // Besides returning the query values as strings, this records task_order_id for
                // the later pop broadcast.
                Map<String, Object> dataMap = parseUrlParams(jumpUrl);
                // 背景色
                boolean transparentDetail = "true".equals(dataMap.get("transparentDetail"));
                layoutDetail.setBackgroundColor(transparentDetail ? Color.TRANSPARENT : Color.WHITE);
                layoutDetail.setShowOnTransEnd(transparentDetail);
                // 显示动画
                layoutDetail.showLayoutWithAnimation();
                // 发送事件
                HxEventSdk.getInstance().postGlobalEvent(DETAIL_FORWARD, dataMap);
                HunterTrack.getInstance().hitStart("showOrderDetail", dataMap);
                // offline 执行器暂停执行
                OfflineManager.getInstance().setExecuteDisable(1, true);
                // 功能高亮提醒
                FeatureReminderHelper.show(activity, DETAIL_FORWARD);
                AssistTaskManager.getInstance().showGlobalBanner(activity);
                InsightUtil.pushPage(activity, detailFragment, dataMap);
            } else {
                // Without a layout, the URL is opened through the router instead.
                CommonRouter.getInstance().launch(jumpUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean useSwipeOrderDetail(Context context) {
        ConfigModel configModel = ConfigCenter
                .getConfigByHandleNameAndKey(context, "config-center", "ui-settings-config");
        if (configModel != null && !TextUtils.isEmpty(configModel.getPage_url())) {
            try {
                JSONObject configObj = JSON.parseObject(configModel.getPage_url());
                // Returns the swipe_detail_enable flag from the JSON held in the config's
                // page_url, or false if the key is absent; a missing config, an empty value or a
                // parse failure falls through to true.
                return configObj != null && configObj.getBooleanValue("swipe_detail_enable");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void pop(String from) {
        if (layoutDetail != null) {
            layoutDetail.hideLayoutWithAnimation(from);
        }
    }

    public boolean isResuming() {
        // A transparent detail sliding in from GONE reads as not resuming, since it becomes
        // VISIBLE only at the end of the slide.
        return detailFragment != null && layoutDetail != null && layoutDetail.getVisibility() == View.VISIBLE;
    }

    /**
     * Call during activity teardown. The receiver is unregistered even when the activity is
     * finishing or destroyed.
     */
    public void cleanup() {
        unregisterReceiver();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (detailFragment != null) {
            // Forwards results so that the hosted page receives those started from it.
            detailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a container fragment with the same page name and URL arguments as
     * initWeexFragmentAsync, but without the wx_opaque entry.
     */
    private HxWeexV2ContainerFragment createNewDetailFragment(String weexPageUrl) {
        HxWeexV2ContainerFragment newFragment = new HxWeexV2ContainerFragment();
        Bundle newBundle = new Bundle();
        newBundle.putString("pageName", routeKey);
        newBundle.putString("pageUrl", weexPageUrl);
        newFragment.setArguments(newBundle);
        return newFragment;
    }

    private Map<String, Object> parseUrlParams(String url) {
        if (TextUtils.isEmpty(url)) return new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        try {
            Uri uri = Uri.parse(url);
            for (String key : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(key);
                if (value != null) params.put(key, value);
                if ("task_order_id".equals(key)) taskOrderId = value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    private void registerReceiver() {
        // Skipped when the activity is already finishing, so such a helper never receives show
        // requests.
        if (isActivityRunning() && detailReceiver != null) {
            LocalBroadcastManager.getInstance(activity).registerReceiver(
                    detailReceiver, new IntentFilter(BroadcastAction.ORDER_DETAIL_SHOW)
            );
        }
    }

    private void unregisterReceiver() {
        if (activity != null && detailReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(detailReceiver);
        }
    }

    private int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension and falls back to 0 when the
        // identifier is not found.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private void onLayoutAnimationEnd(String from) {
        // Runs after every hide animation, whether from a swipe or from pop; nothing is sent once
        // the activity is finishing.
        if (isActivityRunning()) {
            Intent intent = new Intent(BroadcastAction.ORDER_DETAIL_POP);
            intent.putExtra("routeKey", routeKey);
            // Null when no shown URL carried task_order_id.
            intent.putExtra("taskOrderId", taskOrderId);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            // offline 执行器恢复工作
            OfflineManager.getInstance().setExecuteDisable(1, false);
            // 发送事件
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("taskOrderId", taskOrderId);
            HxEventSdk.getInstance().postGlobalEvent(BroadcastAction.ORDER_DETAIL_POP, dataMap);
            // FeatureReminderHelper取消高亮提醒
            FeatureReminderHelper.hide(activity, DETAIL_FORWARD);
            // 取消显示任务栏
            AssistTaskManager.getInstance().hideGlobalBanner();

            // 通知InsightSdk页面关闭
            InsightUtil.closePage(activity, detailFragment);
            // 状态埋点
            HunterTrack.getInstance().hit("popOrderDetail", from, null);
        }
    }

    private boolean isActivityRunning() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
