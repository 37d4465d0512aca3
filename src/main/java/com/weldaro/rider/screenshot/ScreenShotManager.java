/*
 * Handles new screenshots in the app's main process by deciding whether to offer screenshot
 * feedback and, if so, showing the float button and stamping a watermark into the image. init
 * stores the context in a static field that ScreenShotObserver reads, so the field is set before
 * the observer is built. The listener runs a chain of checks: foreground, throttle, read
 * permission, login, excluded pages. It then derives a page name and URL for the watermark, shows
 * FloatViewHelper's button for the path, and writes the watermark off the main thread after a
 * delay.
 */
package com.weldaro.rider.screenshot;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.IContainer;
import com.milavan.hunter.smarttrace.ScreenShotHelper;
import com.milavan.hunter.smarttrace.WaterMarker;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.sdk.router.util.StringUtil;
import com.weldaro.phone.android.mobilesdk.common_ui.dialog.DialogHelper;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.ThrottleUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.AbsWeexActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.utils.WeexPageNameUtil;
import com.weldaro.rider.activity.common.WebviewActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.LogAgent;

import java.io.File;

public class ScreenShotManager {

    /**
     * Set by init and read by ScreenShotObserver when it registers and queries the media store.
     */
    public static Context context;

    public static void init(Context ctx) {
        context = ctx;

        // Other processes never create an observer, so each screenshot is handled in one process
        // only.
        if(ProcessUtil.isMainProcess(context)) {
            new ScreenShotObserver().registerListener(
                    (String path) -> {
                        // Screenshots taken while the app is in the background are ignored.
                        if(!DwdRiderApplication.isApplicationInForeground()){
                            return;
                        }
                        // ThrottleUtils.isFastOp, with this class and a 3000 ms window, decides
                        // whether to drop repeated screenshots.
                        if (ThrottleUtils.isFastOp(ScreenShotManager.class, 3000)) return;
                        Activity activity = DwdRiderApplication.getInstance().getTopActivity();
                        // 路径为空说明没有读取权限
                        if (TextUtils.isEmpty(path)) {
                            // Requests both storage permissions with a Chinese explanation; the
                            // result callback is empty, so this screenshot is not processed even
                            // if access is granted.
                            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                            PermissionTrigger triger = new PermissionTrigger();
                            triger.setPerms(perms);
                            triger.setDesc("当前没有文件访问权限，开启以后才能使用图片功能哦");
                            PermissionChecker.doCheckAndRequest(ctx, triger, new IPermissionCheck() {
                                @Override
                                public void onCheckResult(boolean granted, PermissionTrigger permissionTrigger) {
                                }
                            });

                            return;
                        }

                        // Logged-out users get a toast and an exclusion event tagged notlogin with
                        // the activity's simple class name.
                        if (!ShareStoreHelper.getBoolean(ctx, "ALREADY_LOGIN")) {
                            showTips(activity, "登陆后可使用截屏反馈功能");
                            JSONObject params = new JSONObject();
                            params.put("exclude_type", "notlogin");
                            params.put("pageName", activity.getClass().getSimpleName());
                            LogAgent.logEvent(activity,"event_screenshot_exclude",params.toJSONString());
                            return;
                        }

                        String pageName = null;
                        // For Weex pages the name comes from the real page name; the five listed
                        // pages are excluded with a relate_page event, and any other page becomes
                        // absWeex:name|realPageName.
                        if (activity instanceof AbsWeexActivity) {
                            String realPageName = ((AbsWeexActivity) activity).getRealPageName();
                            String name = WeexPageNameUtil.getWeexPageName(realPageName);
                            if (StringUtil.equalString(name, "VoiceMainView") ||
                                    StringUtil.equalString(name, "CommonFeedbackView") ||
                                    StringUtil.equalString(name, "OrderFeedbackView") ||
                                    StringUtil.equalString(name, "HistoryOrderView") ||
                                    StringUtil.equalString(name, "MyCompView")){

                                JSONObject params = new JSONObject();
                                params.put("exclude_type", "relate_page");
                                params.put("pageName", name);
                                LogAgent.logEvent(activity,"event_screenshot_exclude",params.toJSONString());
                                return;
                            }
                            pageName = "absWeex:" + name + "|"+ realPageName;
                        }

                        // For web pages, one customer-service URL prefix is excluded the same way;
                        // any other URL, including null, becomes web: plus the URL.
                        if (activity instanceof WebviewActivity) {
                            String url = ((WebviewActivity) activity).getUrl();
                            if(url!=null && url.startsWith("http://www.nanguakefu.com/webim/index.html?")) {
                                JSONObject params = new JSONObject();
                                params.put("exclude_type", "relate_page");
                                params.put("pageName", "nangukefu");
                                LogAgent.logEvent(activity,"event_screenshot_exclude",params.toJSONString());
                                return;
                            }else {
                                pageName = "web:" + url;
                            }
                        }

                        try {
                            // When a container exists, its page name and URL take over: iPageUrl
                            // becomes its URL even if that is null, so the activity-derived
                            // pageName survives only without a container.
                            IContainer container = DwdRiderApplication.getInstance().getCurrentContainer();
                            String iPageName = "";
                            String iPageUrl = pageName;

                            if (container != null) {
                                iPageName = container.getPageName();
                                String url = iPageUrl = container.getPageUrl();
                                if (url != null && (url.startsWith("https://") || url.startsWith("http://"))) {
                                    if (url.startsWith("https://")) {
                                        url = url.substring(8);
                                    } else if (url.startsWith("http://")) {
                                        url = url.substring(7);
                                    }
                                    String[] roles = url.split("/");
                                    if (roles != null && roles.length >= 5) {
                                        StringBuffer sb = new StringBuffer();
                                        for (int i = 3; i < roles.length; i++) {
                                            if (roles[i] == null || (!roles[i].equalsIgnoreCase("weex") && !roles[i].equalsIgnoreCase("H5"))) {
                                                sb.append("/");
                                                sb.append(roles[i]);
                                            }
                                        }
                                        url = sb.toString();
                                    }
                                    // Strips these suffixes, so /order/detail.html becomes
                                    // /order/detail; URLs with fewer than five parts keep their
                                    // host.
                                    url = url.replace(".v20.wlm", "").replace(".html", "").replace(".js", "");
                                    iPageUrl = url;
                                }
                            }

                            LogAgent.logEvent(activity,"event_screenshot_show","");
                            // The float button gets the original screenshot path, which
                            // FloatViewHelper puts into the page URL.
                            FloatViewHelper.init(activity,path);

                            final File file = new File(path);
                            final WaterMarker waterMarker = new WaterMarker();
                            // Left watermark text joins rider id, city id, selected city id, app
                            // version, Android release, device brand and container page name with
                            // |; the right text is the page URL.
                            waterMarker.setLeft(DwdRiderApplication.getInstance().getRiderId() + "|" + DwdRiderApplication.getInstance().getCityId() + "|" + DwdRiderApplication.getInstance().getSelectedCityId()
                                    + "|" + PhoneUtils.getAppVersion(ctx)
                                    + "|" + Build.VERSION.RELEASE
                                    + "|" + Build.BRAND
                                    + "|" + iPageName);
                            waterMarker.setRight(iPageUrl);
                            ScreenShotHelper.isDebug = false;
                            // addMark starts 500 ms later via the main looper and runs on a new
                            // thread so the image work stays off the main thread; exceptions
                            // thrown inside that thread are not caught by either try block.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ScreenShotHelper.addMark(ctx, Uri.fromFile(file), waterMarker);
                                            }
                                        }).start();
                                    } catch (Exception ex) {

                                    }

                                }
                            }, 500);

                        }catch (Exception ex){
                            // Any exception while showing the button or building the watermark is
                            // logged under the snapshot tag and not rethrown.
                            Log.e("snapshot",Log.getStackTraceString(ex));
                        }
                    }
            );
        }
    }

    /**
     * Shows a short toast through DialogHelper.
     */
    private static void showTips(Activity activity, String content) {
        DialogHelper helper = new DialogHelper(activity);
        helper.toastCN(content, Toast.LENGTH_SHORT);
    }

}
