/*
 * Shows a reminder banner pinned near the bottom of an activity's window, with its text and
 * buttons taken from the entry for the given key in the asset file feature_reminder.json. The file
 * is parsed once into featureMap. Each key keeps at most one banner, tracked in popupViewMap. A
 * banner is counted only when one of its buttons is pressed, not when it is shown. Counts are
 * stored in the disk cache under a key that includes the app version, so once MAX_SHOW_TIMES
 * presses are recorded, show returns early until the app version changes.
 */
package com.weldaro.rider.popup;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.milavan.wireless.sdk.router.util.ThreadUtil;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

public class FeatureReminderHelper {
    /**
     * Number of button presses after which show stops displaying a key. With 1, the first press on
     * either button retires that key.
     */
    public static final int MAX_SHOW_TIMES = 1;
    /**
     * Parsed reminder configs, indexed by each entry's "key" field. It stays empty for whitelisted
     * accounts.
     */
    private static Map<String, FeatureBean> featureMap = new HashMap<>();
    /**
     * The banner currently attached for each key. It is written and cleared on the UI thread and
     * read by hide on the caller's thread.
     */
    private static Map<String, View> popupViewMap = new HashMap<>();
    private static boolean isInit = false;
    /**
     * Account ids for which checkInit loads nothing, so show never finds a config for these
     * accounts.
     */
    public static final long[] WHITE_LIST = {2211474520827L, 2206619221307L};

    public static void show(Activity activity, String key) {
        try {
            // isHide reads only the cache, so a retired key returns here before the asset file is
            // read.
            if (activity == null || TextUtils.isEmpty(key) || isHide(activity, key)) {
                return;
            }
            checkInit(activity);
            if (!featureMap.containsKey(key)) {
                return;
            }
            // The popup is built and added on the UI thread. Each call replaces any popup already
            // shown for the key.
            ThreadUtil.runOnUiThread(() -> {
                FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
                FeatureBean featureBean = featureMap.get(key);
                View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_feature_reminder, null);
                // consume clicks so they don't reach the views underneath the popup
                popupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.bottomMargin = DisplayUtil.dip2px(activity,50);
                // Without drawable names, the description is shown as plain text. Otherwise
                // ImageReplacer turns placeholders in it into inline images.
                if (featureBean.getDrawableNames() == null || featureBean.getDrawableNames().isEmpty()) {
                    ((TextView) popupView.findViewById(R.id.feature_desc)).setText(featureBean.getDesc());
                } else {
                    SpannableString spannableString = ImageReplacer.replacePlaceholdersWithImages(activity, featureBean.getDesc(), featureBean.getDrawableNames());
                    ((TextView) popupView.findViewById(R.id.feature_desc)).setText(spannableString);
                }
                ((TextView) popupView.findViewById(R.id.feature_right_tv)).setText(featureBean.getRightBtn());
                ((TextView) popupView.findViewById(R.id.feature_left_tv)).setText(featureBean.getLeftBtn());
                // INVISIBLE rather than GONE, so the empty slot keeps its width and the right
                // button stays in place.
                if (TextUtils.isEmpty(featureBean.getLeftBtn())) {
                    popupView.findViewById(R.id.feature_left_ll).setVisibility(View.INVISIBLE);
                } else {
                    popupView.findViewById(R.id.feature_left_ll).setVisibility(View.VISIBLE);
                    popupView.findViewById(R.id.feature_left_ll).setOnClickListener(v -> {
                        // The left button opens the configured url, closes the banner and counts
                        // as a showing.
                        CommonRouter.getInstance().launch(featureBean.getUrl());
                        FeatureReminderHelper.hide(activity, key);
                        incrementInt(activity, key);
                    });
                }
                popupView.findViewById(R.id.feature_right_tv).setOnClickListener(v -> {
                    FeatureReminderHelper.hide(activity, key);
                    incrementInt(activity, key);
                });
                // Removing the old banner here fires its detach listener while the map still
                // points to it, so the entry is dropped before the new view is put.
                View oldView = popupViewMap.get(key);
                if (oldView != null && oldView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) oldView.getParent()).removeView(oldView);
                }
                popupView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // The identity check keeps a late detach of an old banner from removing
                        // the entry of its replacement.
                        if (popupViewMap.get(key) == v) {
                            popupViewMap.remove(key);
                        }
                    }
                });
                decorView.addView(popupView, layoutParams);
                popupViewMap.put(key, popupView);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hide(Activity activity, String key) {
        try {
            // The map is read on the caller's thread. The view is looked up again inside the
            // posted block, because show may have replaced it meanwhile.
            if (activity == null || TextUtils.isEmpty(key) || popupViewMap.get(key) == null)
                return;
            ThreadUtil.runOnUiThread(() -> {
                FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
                decorView.removeView(popupViewMap.get(key));
                popupViewMap.remove(key);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the two tab keys named in clear before showing, so moving between those tabs leaves
     * only one banner up.
     */
    public static void showOnTab(Activity activity, String key) {
        clear(activity);
        show(activity, key);
    }

    private static void clear(Activity activity) {
        hide(activity, "ShouOrderPoolFragment");
        hide(activity, "PaiOrderPoolFragment_");
    }

    private static void checkInit(Context context) {
        // isInit is set only after a parse attempt that does not throw, so an exception or a
        // whitelisted account means the load runs again on the next show.
        if (isInit || context == null) return;

        boolean isInWhiteList = false;
        for (long id : WHITE_LIST) {
            if (id == CNLoginManager.getCnAccountId()) {
                isInWhiteList = true;
                break;
            }
        }

        // Returning before isInit is set leaves featureMap empty and makes this check repeat on
        // every call.
        if (isInWhiteList) return;

        try {
            String fileString = JsonUtil.getInstance(context).getJsonFromAssetFile("feature_reminder.json");
            if (!TextUtils.isEmpty(fileString)) {
                JSONArray jsonArray = JSONArray.parseArray(fileString);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // If two entries share a "key", the later one replaces the earlier one.
                        featureMap.put(jsonArray.getJSONObject(i).getString("key"),
                                JSONObject.parseObject(jsonArray.getJSONObject(i).toJSONString(), FeatureBean.class));
                    }
                }
            }
            // Set even when the file is empty, so an empty or missing config is not read a second
            // time.
            isInit = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-modify-write of {"count": n}. A first press stores 1, and with MAX_SHOW_TIMES 1 the
     * next isHide returns true.
     */
    private static void incrementInt(Activity activity, String key) {
        int count = getCount(key);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("count", count + 1);
        HxCacheSdk.getInstance().saveCache(cacheKey(key), "disk", jsonObject);
    }

    private static boolean isHide(Activity activity, String key) {

        return getCount(key) >= MAX_SHOW_TIMES;
    }

    private static int getCount(String key) {
        JSONObject jsonObject = HxCacheSdk.getInstance().getCache(cacheKey(key), "disk");
        // A missing cache entry or missing field counts as zero presses.
        return jsonObject != null && jsonObject.containsKey("count") ? jsonObject.getInteger("count") : 0;
    }

    /**
     * Prefixes the key with the app version, giving "<appVersion>_<key>", so counts start again
     * from zero under each new version.
     */
    public static String cacheKey(String key) {
        return MilavanConfig.getInstance().getAppVersion() + "_" + key;
    }
}
