/*
 * Sets up the mini-program runtime at startup. It maps the app's environment to a numeric level,
 * builds and applies the SDK config, and starts the hybrid engine. It then registers a request
 * filter that writes the current login identity into each outgoing MTOP request's JSON payload and
 * adds a login-version header. Next it initializes the DP SDK, sets test-mini mode from the debug
 * flag, and registers a navigator that opens native URLs with a view intent. init reads the
 * application from MilavanConfig, so it has to be set there first.
 */
package com.weldaro.rider.miniapp;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.hybridenginesdk.CNHBridEngineer;
import com.milavan.minisdk.Mini;
import com.milavan.minisdk.MiniConfig;
import com.milavan.minisdk.motp.MNMtopRequest;
import com.milavan.minisdk.motp.MtopFilter;
import com.milavan.minisdk.motp.MtopManager;
import com.milavan.minisdk.motp.MtopParams;
import com.milavan.navigator.NavigatorAction;
import com.milavan.navigator.NavigatorListener;
import com.milavan.navigator.NavigatorManager;
import com.milavan.navigator.NavigatorType;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.cnminiapp.dpsdk.DpSdkIniter;
import com.milavan.sdk.cnminiapp.dwd.MiniHelper;

public class MiniAppIniter {

    public static void init() {
        final MilavanConfig config = MilavanConfig.getInstance();


        // 环境: 1 = 日常, 2 = 预发, 3 = 线上
        MiniConfig.Builder builder = new MiniConfig.Builder();
        // Starts at 2, so PREPARE keeps the pre-release level. DAILY gives 1, and every other
        // environment falls back to 3.
        int env = 2;
        switch (config.getEnv()) {
            case PREPARE:
                break;
            case DAILY:
                env = 1;
                break;
            default:
                env = 3;
                break;
        }
        builder.setEnv(env).setApplication(config.getApplication());

        builder.setUa("CNDWD");

        builder.setAlipayZhtAppId("YOUR_ALIPAY_APP_ID");
        Mini.init(builder.build());
        CNHBridEngineer.init();

        // 注册MTOP请求过滤器
        MtopManager.getInstance().registerFilter(new MtopFilter() {
            @Override
            public void doBeforeRequest(MtopParams params, MNMtopRequest request) {
                // The filter rewrites params.dataString in place: it parses the JSON, adds the
                // login fields, then serializes it back.
                JSONObject originParams = JSON.parseObject(params.dataString);
                // If reading the login info throws, the exception is swallowed and any fields put
                // before the failure stay. The payload is still re-serialized and the header is
                // still added.
                try {
                    String cpExecuteUserId = String.valueOf(CNLoginManager.getCnLoginInfo().getEmployeeId());
                    String personalUserId = String.valueOf(CNLoginManager.getCnLoginInfo().getCnAccountId());

                    originParams.put("isNewLoginModel", "1");
                    originParams.put("personalSession", CNLoginManager.getCnSid());
                    originParams.put("cpExecuteUserId", cpExecuteUserId);
                    // defaultUserId carries the same employee ID string as cpExecuteUserId.
                    originParams.put("defaultUserId", cpExecuteUserId);
                    originParams.put("personalUserId", personalUserId);
                } catch (Exception ignore) {
                }
                params.dataString = originParams.toJSONString();
                // This header is added to every request, whether or not the login fields could be
                // read.
                params.addHeader("loginsdkversion", "2");
            }

            @Override
            public void doAfterRequest(MNMtopRequest request) {

            }

        });

        DpSdkIniter.init();

        // 根据debug标识来确认是否为MiniDebug的模式
        MiniHelper.setTestMini(config.isDebug());

        // 注册navigator
        NavigatorManager.getInstance().registerNavigator(new NativeNavigatorListener());
    }

    /**
     * Handles NATIVE navigation actions by handing action.url to the system as an ACTION_VIEW
     * intent.
     */
    private static class NativeNavigatorListener implements NavigatorListener {
        @Override
        public NavigatorType getNavigatorType() {
            return NavigatorType.NATIVE;
        }

        @Override
        public void navigatorTo(NavigatorAction action) {
            try {
                String uri = action.url;
                Application application = MilavanConfig.getInstance().getApplication();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                // NEW_TASK is required because the activity is started from the Application
                // context rather than from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            } catch (Exception e) {
                // Failures such as no activity able to handle the URI are only printed, so the
                // navigation does nothing.
                e.printStackTrace();
            }
        }
    }
}
