/*
 * Receives deep-link intents, forwards their URI through FlashRouter, and always finishes itself.
 * If a LauncherActivity exists, the URI is launched directly. Otherwise a logged-in rider's URI is
 * saved under a per-rider key and the loading screen is started. A user who is not logged in only
 * gets the loading screen, and the URI is dropped.
 */
package com.weldaro.rider.route;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.activity.common.LoadingActivity;
import com.weldaro.rider.app.DwdRiderApplication;

public class RouteProxyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            Intent destIntent = FlashRouter.getIntent(this, uri.toString());
            // An intent that resolves to no component has no destination, so the proxy quits
            // without routing. A null intent cannot occur here because an empty URI was already
            // excluded.
            if (destIntent != null && destIntent.getComponent() == null) {
                finish();
                return;
            }

            if (LauncherActivity.exist) {
                FlashRouter.launch(this, uri.toString());
            } else {
                // A missing login or an empty rider id both count as logged out; loading is opened
                // only if neither the login nor the loading screen is already up, so no duplicate
                // is stacked.
                if (!DwdRiderApplication.getInstance().isLogined() || TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderId())) {
                    if (!CNLoginActivity.exist && !LoadingActivity.exist) {
                        FlashRouter.launch(this, "loading");
                    }
                } else {
                    if (!CNLoginActivity.exist) {
                        // When loading is already running, the URI is only stored under
                        // "cache_router_info_" plus the rider id, and no second loading screen is
                        // launched.
                        if (LoadingActivity.exist) {
                            ShareStoreHelper.putString(this,
                                    "cache_router_info_" + DwdRiderApplication.getInstance().getRiderId(), uri.toString());
                        } else {
                            ShareStoreHelper.putString(this, "cache_router_info_" + DwdRiderApplication.getInstance().getRiderId(), uri.toString());
                            FlashRouter.launch(this, "loading");
                        }
                    }
                }
            }
            finish();
        } else {
            finish();
        }
    }
}
