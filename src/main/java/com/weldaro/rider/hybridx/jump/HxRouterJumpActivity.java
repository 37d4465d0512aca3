/*
 * Receives hybrid jump links. It checks that the intent, its data URI and its component are
 * present, and saves the URI in the shared store under a key tied to the current rider id. If the
 * launcher page already exists, the saved URL is dispatched at once. Otherwise the activity waits
 * for the login or loading page, or starts the loading page, so that performJumpUrlIfExist can
 * replay the URL later. The same rider id must be current when the URL is stored and when it is
 * replayed, or the lookup misses. The activity finishes itself on every path.
 */
package com.weldaro.rider.hybridx.jump;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.sdk.router.util.StringUtil;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.activity.common.LoadingActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.route.FlashRouter;

public class HxRouterJumpActivity extends Activity {

    private static final String LOG_TAG = "HxRouterJumpActivity";

    /**
     * Combined with the rider id: a rider id of 123 gives the key "jump_url_prefix_123", and a
     * null id gives "jump_url_prefix_null" through string concatenation.
     */
    private static final String JUMP_URL_PREFIX = "jump_url_prefix";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    private void handleIntent() {
        final Intent intent = getIntent();
        // Each invalid case finishes at once without storing anything.
        if (intent == null) {
            Log.v(LOG_TAG, "finish >> intent invalid");
            finish();
            return;
        }
        final Uri uri = intent.getData();
        if (uri == null) {
            Log.v(LOG_TAG, "finish >> uri invalid");
            finish();
            return;
        }
        final ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            Log.v(LOG_TAG, "finish >> component invalid");
            finish();
            return;
        }

        //保存跳转uri
        storeJumpUrl(uri);

        // The URL stored just above is read back and dispatched immediately.
        if (LauncherActivity.exist) {
            Log.v(LOG_TAG, "当前：主页 >> 执行：跳转");
            performJumpUrlIfExist();
        } else { // 未在系统主页
            boolean login = DwdRiderApplication.getInstance().isLogined();
            String milavanCode = DwdRiderApplication.getInstance().getRiderId();
            boolean isLoginActivityExit = CNLoginActivity.exist;
            boolean isLoadingActivityExit = LoadingActivity.exist;


            Log.v(LOG_TAG, "当前：非主页 >> (isLogin,riderId,existLogin,existLoading) = "
                    + login
                    + ","+ milavanCode
                    +"," + isLoginActivityExit
                    + "," + isLoadingActivityExit);


            // The loading page is launched in every case except when the login page or the loading
            // page already exists. For example, login true with an empty rider id and neither page
            // open falls to the else branch and also launches the loading page.
            if ((login && !TextUtils.isEmpty(milavanCode)) || isLoginActivityExit || isLoadingActivityExit) { // 已登录; 登录页; 加载页
                if (isLoginActivityExit) {
                    Log.v(LOG_TAG, "当前：登录页 >> 等待：进入主页");
                    //等待就OK了
                } else if (isLoadingActivityExit) {
                    Log.v(LOG_TAG, "当前：加载页 >> 等待：进入主页");
                } else {
                    Log.v(LOG_TAG, "当前：其他 >> 启动：加载页");
                    FlashRouter.launch(HxRouterJumpActivity.this, "loading");
                }
            } else { // 未登录，未在登录页，未在加载页
                Log.v(LOG_TAG, "当前：未登录&未在登录页&未在加载页 >> 启动：加载页");
                FlashRouter.launch(HxRouterJumpActivity.this, "loading");
            }
        }

        Log.v(LOG_TAG, "finish >> 正常");
        finish();
    }

    /**
     * The key is rebuilt from the rider id at each call rather than cached.
     */
    private static String buildJumpUrlKey() {
        return JUMP_URL_PREFIX + "_" + DwdRiderApplication.getInstance().getRiderId();
    }

    /**
     * A null uri stores a null value under the key.
     */
    public static void storeJumpUrl(Uri uri) {
        final String key = buildJumpUrlKey();
        String valuer = uri != null ? uri.toString() : null;
        Log.v(LOG_TAG, "storeJumpUrl2Sp (key,url) = " + key + "," + valuer);
        ShareStoreHelper.putString(ContextUtil.getContext(), key, valuer);
    }

    public static void performJumpUrlIfExist() {
        final String key = buildJumpUrlKey();
        final String valuer = ShareStoreHelper.getString(ContextUtil.getContext(), key);
        // A missing or blank value is skipped, and nothing is removed.
        if (!StringUtil.isTrimEmptyOrNull(valuer)) {
            // Parse or dispatch failures are printed and swallowed, so the entry below is still
            // removed and a failing URL is not replayed again.
            try {
                Uri valuerUri = Uri.parse(valuer);
                HxRouterSdk.getInstance().parseHybridXJumpUrl(valuerUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 执行后删除掉
            ShareStoreHelper.remove(ContextUtil.getContext(), key);
        }
        // Logged whether or not a URL was found.
        Log.v(LOG_TAG, "performJumpUrlIfExist (key,url) = " + key + "," + valuer);
    }
}
