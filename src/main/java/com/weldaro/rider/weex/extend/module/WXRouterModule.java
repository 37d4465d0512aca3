/*
 * Bridges Weex JS pages to native navigation: most JS methods read the context of the current Weex
 * instance (mWXSDKInstance), build an Intent or call a router or manager, and start a page, dialog
 * or payment. Several actions are gated on a verification status and show showVerifyDialog unless
 * it is 10. toScanCode and toMilaVanScanSearch are woven by hand: the public method builds a join
 * point and a closure, an aspect decides whether to run it, and the closure calls a static Impl
 * method. Shared state is the static currentInstance, the lazily built logoutExcutor, the
 * annotation caches and the join-point parts J and J2.
 */
package com.weldaro.rider.weex.extend.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.component.insight.InsightUtil;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.cnwindvan.container.WindvaneActivity;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.selraro.lib.daop.annotation.Permission;
import com.selraro.lib.daop.annotation.SafeGuard;
import com.selraro.lib.daop.aspectj.PermissionAspectJ;
import com.selraro.lib.daop.aspectj.SafeAspectJ;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.WeexH5NotifyModule;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.accountcenter.DepositRechargeActivity_;
import com.weldaro.rider.activity.auth.common.CommonIdentityFirstActivity_;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.activity.map.HeatMapActivity;
import com.weldaro.rider.activity.order.OrderDetailsActivity_;
import com.weldaro.rider.activity.personal.DriverCardActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.WeexPageRouter;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.dialog.DDialog;
import com.weldaro.rider.dialog.NaviSelectDialog;
import com.weldaro.rider.event.BackToPreviousWeexEvent;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.manager.MilavanSdkManager;
import com.weldaro.rider.manager.FlashOssManager;
import com.weldaro.rider.manager.IdentityManager;
import com.weldaro.rider.manager.OnlineServiceManager;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.ExpressCaptureBundle;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.mvp.ui.capture.ExpressCaptureActivity;
import com.weldaro.rider.route.DwdRouteManager;
import com.weldaro.rider.route.FlashRouter;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.service.LocationService;
import com.weldaro.rider.util.alipay.Result;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.activity.WXTakePhotoActivity_;
import com.weldaro.rider.weex.manager.router.WRouterManager;
import com.weldaro.rider.weex.utils.WeexHelper;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;
import com.weldaro.rider.zxing.utils.ImageUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.lang.annotation.Annotation;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * mWXSDKInstance and the unqualified startActivity and onSuccess calls below are not declared in
 * this class, so they come from the superclass chain.
 */
public class WXRouterModule extends DwdWXModule {
    //实名认证状态：0 未认证，5 认证中，10 认证成功，9 认证失败
    public static  final int VERIFY_STATUS_NONE = 0;
    public static  final int VERIFY_STATUS_ING = 5;
    public static  final int VERIFY_STATUS_SUCCESS = 10;
    public static  final int VERIFY_STATUS_FAIL = 9;

    /**
     * These keys only pick the dialog title in showVerifyDialog. They share number space with the
     * statuses, so VERIFY_STATUS_KEY_UPLOAD_HEALTH_PROVE and VERIFY_STATUS_ING are both 5.
     * Swapping the first two arguments of showVerifyDialog therefore compiles and changes the
     * dialog shown.
     */
    public static  final int VERIFY_STATUS_KEY_WITHDRAW = 1;
    public static  final int VERIFY_STATUS_KEY_RECHARGE = 2;
    public static  final int VERIFY_STATUS_KEY_CHECK_INCOME = 3;
    public static  final int VERIFY_STATUS_KEY_GO_TO_MALL = 4;
    public static  final int VERIFY_STATUS_KEY_UPLOAD_HEALTH_PROVE = 5;

    /**
     * Filled by reflection on the first call of the woven methods, so later calls skip
     * getDeclaredMethod. Each cache belongs to one method-and-annotation pair and must not be
     * shared between them.
     */
    private static Annotation scanCodePermissionAnnotation;
    private static Annotation scanSearchPermissionAnnotation;
    private static Annotation safeGuardAnnotation;
    /**
     * Static join-point parts, built once by initJoinPoints in the static block below. They must
     * exist before toScanCode or toMilaVanScanSearch runs.
     */
    private static JoinPoint.StaticPart J;
    private static JoinPoint.StaticPart J2;

    static {
        // Static initializers run in text order. J and J2 are declared above with no initializer,
        // so nothing resets them after this call. Adding "= null" to them is harmless only while
        // they stay above this block.
        initJoinPoints();
    }

    /**
     * Static and written only by toChoosePic, so it holds the instance of whichever page called
     * that last, across all module instances. Nothing in this class clears it.
     */
    private static WXSDKInstance currentInstance;

    @JSMethod(uiThread=true)
    public void dwdRoute(String url) {
        // Mode 0 routes from the current page. routePop uses mode 1 after closing the page.
        DwdRouteManager.dwdRoute(url, 0);
    }
    @JSMethod(uiThread=true)
    public void routePop(String url) {
        // The current page is finished first, through back(), so the route in mode 1 starts while
        // this page is closing.
        back();
        DwdRouteManager.dwdRoute(url, 1);
    }
    @JSMethod(uiThread=true)
    public void back() {
        // Non-Activity contexts make this a no-op. The isFinishing check means a repeated call
        // while the page is closing returns instead of calling finish again.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            if (((Activity)mWXSDKInstance.getContext()).isFinishing()){
                return;
            }
            ((Activity) mWXSDKInstance.getContext()).finish();
        }
    }

    @JSMethod(uiThread=true)
    public void backResult(int result) {
        // Sets only a result code, with no data Intent, for the caller's onActivityResult, then
        // closes the page.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            activity.setResult(result);
            activity.finish();
        }
    }

    public void backResult(int result, HashMap<String,Object> params) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            Intent intent=new Intent();
            if(params != null && params.size()>0)
            {
                for(int i=0;i<params.size();i++)
                {
                }
            }
            activity.setResult(result,intent);
            activity.finish();
        }
    }
    @JSMethod(uiThread=true)
    public void accountDetailDesc(String type, HashMap<String,Object> params) {
    }

    @JSMethod(uiThread=true)
    public void previewPhoto(HashMap<String,Object> params) {
    }

    @JSMethod(uiThread=true)
    public void takePhoto(HashMap<String,Object> params) {
    }

    @JSMethod(uiThread=true)
    public void balanceStatistics() {
    }

    /**
     * Local logout, run only after the server call. It destroys the OSS client, unbinds the
     * Milavan user, clears the stored training request time and stops the launcher and location
     * service. Only then does it open the login page and close the current one.
     */
    private void doLogout(Activity context){
        // Local teardown runs in this order: the OSS client is released, the user is unbound, the
        // stored time is reset, the launcher is told to stop through a broadcast, and the location
        // service is stopped. The login page opens only after all of that.
        OssUploadClient.getInstance().destroyClient();
        MilavanSdkManager.getInstance().unbindUser();
        ShareStoreHelper.putString(context, "train_status_request_time", "");
        Intent intent = new Intent();
        // login() broadcasts the same action string, so both places must change together.
        intent.setAction("com.weldaro.rider.stop.laucher.action");
        context.sendBroadcast(intent);
        context.stopService(new Intent(context, LocationService.class));

        Intent loginIntent = new Intent(context, CNLoginActivity.class);
        //将登录过的状态传递给登录页面
        loginIntent.putExtra("isLogin", false);
        // Uses the module's inherited startActivity, then finishes the given Activity, so the
        // login page is already starting when this one closes.
        startActivity(loginIntent);
        context.finish();
    }

    /**
     * Built on the first logout() and reused for later ones. Its callbacks read mWXSDKInstance
     * when they run instead of keeping a context from creation time.
     */
    private RpcExcutor<SuccessResult> logoutExcutor;

    @JSMethod(uiThread=true)
    public void logout() {
        // The confirm dialog and the request both require an Activity context; otherwise the call
        // does nothing.
        if (mWXSDKInstance.getContext() instanceof  Activity) {
            if(null == logoutExcutor) {
                logoutExcutor = new RpcExcutor<SuccessResult>(mWXSDKInstance.getContext()) {
                    @Override
                    public Call<SuccessResult> excute(Object... params) {
                        // City, rider id, the app-wide lat and lng statics and the IMEI are read
                        // each time excute runs, so a reused executor sends current values, not
                        // those from its first use.
                        return rpcApi.logout(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId()
                                , DwdRiderApplication.lat, DwdRiderApplication.lng, DwdRiderApplication.getInstance().getImei());
                    }

                    @Override
                    public void onRpcFinish(SuccessResult response, Object... params) {
                        // If the Weex instance is gone or destroyed when the response arrives,
                        // neither the base handling nor the local logout runs, and the user stays
                        // logged in locally.
                        if(mWXSDKInstance != null&& null != mWXSDKInstance.getContext() && !mWXSDKInstance.isDestroy()){

                            // The base handler sees the response before doLogout closes the page.
                            super.onRpcFinish(response,params);
                            doLogout((Activity)mWXSDKInstance.getContext());
                        }
                    }

                    @Override
                    public void onRpcException(int code, String message, String extra, Object... params) {
                        // Same liveness guard as onRpcFinish, so the Activity casts below only run
                        // on a live page.
                        if(mWXSDKInstance == null ||
                                null == mWXSDKInstance.getContext() || mWXSDKInstance.isDestroy()){
                            return;
                        }
                        // Code 7000 still logs out locally, but without the base onRpcFinish step.
                        // Code 10013 shows the server message with a button that reopens the
                        // launcher and refreshes the order list. Any other code gets no handling
                        // here.
                        if(code == 7000){
                            doLogout((Activity)mWXSDKInstance.getContext());
                        }else if(code == 10013){
                            CustomDialog.showCustom((Activity)mWXSDKInstance.getContext(), "",
                                    message, "", "去查看",
                                    null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(mWXSDKInstance.getContext(), LauncherActivity_.class);
                                            intent.putExtra("refresh",true);
                                            intent.putExtra("jump_action", "refresh_order_list");
                                            mWXSDKInstance.getContext().startActivity(intent);
                                        }
                                    }, true);
                        }

                    }
                };
                // No progress dialog is shown, so the confirm dialog is the only UI before the
                // request finishes.
                logoutExcutor.setShowProgressDialog(false);
            }
            // The server call starts only from the confirm button. Cancel just closes the dialog,
            // and both buttons close it through the static CustomDialog.close.
            CustomDialog.showCustom((Activity) (mWXSDKInstance.getContext()), mWXSDKInstance.getContext().getResources().getString(R.string.dwd_logout),
                    mWXSDKInstance.getContext().getResources().getString(R.string.dwd_ensure_logout),
                    mWXSDKInstance.getContext().getString(R.string.cancel),
                    mWXSDKInstance.getContext().getString(R.string.dwd_confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消
                            CustomDialog.close();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //确定
                            CustomDialog.close();
                            // Each confirm restarts the same cached executor, so a second logout
                            // reuses the callbacks built on the first.
                            logoutExcutor.start();
                        }
                    }, true);

        }
    }

    @JSMethod(uiThread=true)
    public void remind() {
        FlashWeexManager.getInstance().startActivityFromWeex(mWXSDKInstance.getContext(),"setting/RemindSettingView.js");
    }

    @JSMethod(uiThread=true)
    public void helpCenter() {
    }

    @JSMethod(uiThread=true)
    public void onlineService() {
        if(mWXSDKInstance.getContext() instanceof  Activity){
            new OnlineServiceManager((Activity)mWXSDKInstance.getContext()).gotoOnlineService();
        }
    }

    @JSMethod(uiThread=true)
    public void help() {
        // Needs an Activity context for the cast below. The wiki URL comes from UrlShared under
        // "riderAccountWikiUrl" and is passed on as returned.
        String helpUrl = UrlShared.getString(mWXSDKInstance.getContext(), "riderAccountWikiUrl");
        Intent intent = new Intent(mWXSDKInstance.getContext(), WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", helpUrl);
        FlashWeexManager.getInstance().startActivity((Activity)mWXSDKInstance.getContext(), intent);
    }

    @JSMethod(uiThread=true)
    public void recharge(double balance, int verify_status) {
        // The cast runs before the status check, so the context must be a BaseActivity even when
        // the status is 10.
        BaseActivity context=(BaseActivity)(mWXSDKInstance.getContext());
        if(verify_status == VERIFY_STATUS_SUCCESS)
        {
            String params = balance + "";
            // The balance is concatenated into the page path, e.g. 12.5 gives
            // "account/RechargeMoneyView.js?balance=12.5". The page is opened for a result with
            // request code 10048.
            String urlParams = "account/RechargeMoneyView.js?balance=" + params;
            FlashWeexManager.getInstance().startActivityForResultFromWeex((Activity) mWXSDKInstance.getContext(),urlParams,10048);
        }
        else
        {
            // Every status other than 10 lands here, including unknown numbers, for which
            // showVerifyDialog shows nothing.
            showVerifyDialog(VERIFY_STATUS_KEY_RECHARGE, verify_status, context);
        }
    }

    @JSMethod(uiThread=true)
    public void myIntegral() {
        // Opens the same "riderIntegralUrl" page as toMyIntegral, but through FlashWeexManager
        // with an Activity cast instead of the module's startActivity.
        String url = UrlShared.getString(mWXSDKInstance.getContext(), "riderIntegralUrl");
        Intent nextIntent = new Intent();
        nextIntent.setClass(mWXSDKInstance.getContext(), WebviewActivity_.class);
        nextIntent.putExtra("WEBVIEW_URL", url);
        FlashWeexManager.getInstance().startActivity((Activity)mWXSDKInstance.getContext(),nextIntent);
    }

    @JSMethod(uiThread=true)
    public void advanceFundStatistics() {
        WRouterManager.getInstance().advanceFundStatistics(mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread=true)
    public void monthlyIncome(int verify_status) {
        BaseActivity context=(BaseActivity)(mWXSDKInstance.getContext());
        // A verified status returns without any navigation. Only the other statuses do something,
        // showing the income-titled dialog.
        if(verify_status != VERIFY_STATUS_SUCCESS)
        {
            showVerifyDialog(VERIFY_STATUS_KEY_CHECK_INCOME, verify_status, context);
        }
    }

    @JSMethod(uiThread=true)
    public void applyWithdrew(double balance, int verify_status) {
        BaseActivity context=(BaseActivity)(mWXSDKInstance.getContext());
        // As in monthlyIncome, a verified rider gets no action here. Other statuses show the
        // withdraw-titled dialog.
        if(verify_status != VERIFY_STATUS_SUCCESS)
        {
            try {
                showVerifyDialog(VERIFY_STATUS_KEY_WITHDRAW, verify_status, context);
            } catch (Exception e) {
                showVerifyDialog(VERIFY_STATUS_KEY_WITHDRAW, verify_status, context);
            }
        }
    }

    @JSMethod(uiThread=true)
    public void withdrawRecord() {
    }

    @JSMethod(uiThread=true)
    public void toNoDetailsOfWithdrawals() {
        // Needs a BaseActivity context. This is also the target of the "not verified" confirm
        // button in showVerifyDialog.
        WRouterManager.getInstance().toNoDetailsOfWithdrawals((BaseActivity)mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread=true)
    public void tofaildDetailsOfWithdrawals() {
        // Target of the resubmit button in showVerifyDialog's failed branch.
        WRouterManager.getInstance().tofaildDetailsOfWithdrawals(mWXSDKInstance.getContext());
    }

    /**
     * Puts the title picked by verify_key into a status-specific format string. For example, key 2
     * with status 0 inserts the recharge title into dwd_verify_to_apply under the
     * not-authenticated heading. Status 0 offers a confirm that opens toNoDetailsOfWithdrawals, 5
     * offers a single acknowledge button, and 9 offers resubmission through
     * tofaildDetailsOfWithdrawals. Status 10 and unknown statuses show no dialog.
     */
    public void showVerifyDialog(int verify_key, int verify_status, BaseActivity context)
    {
        String verifyTitle = "";
        String verifyComment = "";

        switch (verify_key)
        {
            case VERIFY_STATUS_KEY_WITHDRAW:
                verifyTitle = context.getString(R.string.dwd_apply_take_out_title);
                break;
            case VERIFY_STATUS_KEY_RECHARGE:
                verifyTitle = context.getString(R.string.dwd_recharge);
                break;
            case VERIFY_STATUS_KEY_CHECK_INCOME:
                verifyTitle = context.getString(R.string.dwd_look);
                break;
            case VERIFY_STATUS_KEY_GO_TO_MALL:
                verifyTitle = context.getString(R.string.dwd_go_to_mall);
                break;
            case VERIFY_STATUS_KEY_UPLOAD_HEALTH_PROVE:
                verifyTitle = context.getString(R.string.dwd_upload_health_prove);
                break;
            default:
                break;
        }

        // The not-verified branch. Its confirm closes the alert before routing, so the dialog is
        // gone when the next page starts.
        if(verify_status == VERIFY_STATUS_NONE)
        {
            verifyComment = context.getString(R.string.dwd_verify_to_apply, verifyTitle);
            context.customAlert(context.getString(R.string.dwd_account_not_auth), verifyComment,
                    context.getString(R.string.dwd_go_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.dismissAlertDialog();
                            // Calls this module's own JS method directly. That method casts the
                            // context to BaseActivity again.
                            toNoDetailsOfWithdrawals();
                        }
                    }, context.getString(R.string.dwd_cancle), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.dismissAlertDialog();
                        }
                    },Boolean.valueOf(true));
        }
        else if(verify_status == VERIFY_STATUS_ING)
        {
            // The in-progress branch only informs. Its one button closes the alert without
            // navigating.
            verifyComment = context.getString(R.string.dwd_verifying_to_apply, verifyTitle);
            context.customAlert(context.getString(R.string.dwd_verifying), verifyComment,
                    context.getString(R.string.i_know), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.dismissAlertDialog();
                        }
                    }, "", null,Boolean.valueOf(true));
        }
        else if(verify_status == VERIFY_STATUS_FAIL)
        {
            verifyComment = context.getString(R.string.dwd_verify_fail_to_apply, verifyTitle);
            context.customAlert(context.getString(R.string.dwd_account_auth_fail), verifyComment,
                    context.getString(R.string.dwd_submit_again), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.dismissAlertDialog();
                            // The failed branch sends the rider to the failed-withdrawal route of
                            // WRouterManager after closing the alert.
                            tofaildDetailsOfWithdrawals();
                        }
                    }, context.getString(R.string.dwd_cancle), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.dismissAlertDialog();
                        }
                    },Boolean.valueOf(true));
        }
    }

    @JSMethod(uiThread=true)
    public void gotoGoodsDetails(String goodsId, int flag) {

    }
    @JSMethod(uiThread=true)
    public void login(){
        // Unlike doLogout, this makes no server call and does not destroy the OSS client or unbind
        // the user. It marks ALREADY_LOGIN false, stops the launcher and the location service, and
        // opens the login page. Nothing happens unless the context is a BaseActivity.
        if (mWXSDKInstance.getContext() instanceof BaseActivity) {
            BaseActivity context = (BaseActivity)mWXSDKInstance.getContext();
            ShareStoreHelper.putBoolean(context, "ALREADY_LOGIN", false);
            Intent intent = new Intent();
            intent.setAction("com.weldaro.rider.stop.laucher.action");
            context.sendBroadcast(intent);
            context.stopService(new Intent(context, LocationService.class));

            Intent loginIntent = new Intent(context, CNLoginActivity.class);
            //将登录过的状态传递给登录页面
            loginIntent.putExtra("isLogin", false);
            context.startActivity(loginIntent);
            context.finish();
        }
    }
    @JSMethod(uiThread=true)
    public void toAlipayRechargeView(String orderString,final JSCallback callback){
        // RESULT_OK is set on the calling page before the payment starts, so the caller sees OK
        // whatever the payment outcome.
        if(mWXSDKInstance.getContext() instanceof  Activity){
            ((Activity) mWXSDKInstance.getContext()).setResult(Activity.RESULT_OK);
        }
        //支付宝支付结果回调
        Handler zfbHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The Handler is created while this method runs on the UI thread, so handleMessage
                // delivers the result back on that thread. Only what == 1 is handled.
                switch (msg.what) {
                    case 1:
                        // Result parses the raw string that PayTask.pay returned. Only
                        // resultStatus is forwarded, as a string under "statusCode", through
                        // onSuccess to the JS callback.
                        Result result = new Result((String) msg.obj);
                        HashMap<String,Object> params = new HashMap<>();
                        params.put("statusCode",""+result.resultStatus);
                        onSuccess(params,callback);
                        break;
                }
            }
        };
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // Runs on the worker thread. pay blocks until the payment UI returns, and its raw
                // result string becomes msg.obj for the handler.
                PayTask alipay = new PayTask((Activity) mWXSDKInstance.getContext());
                //调用是否显示支付结果的页面
                String result = alipay.pay(orderString, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                zfbHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // Each call starts its own thread, and only the handler reports back to JS.
        payThread.start();
    }
    @JSMethod(uiThread=true)
    public void toUnionPayWebView(String url){
        // The current page gets RESULT_OK but stays open. The bank-card web page opens on top of
        // it with a fixed title, the URL and WEBVIEW_TYPE 10049.
        if(mWXSDKInstance.getContext() instanceof  Activity){
            ((Activity) mWXSDKInstance.getContext()).setResult(Activity.RESULT_OK);
        }
        Intent intent = new Intent(mWXSDKInstance.getContext(),
                WebviewActivity_.class);
        intent.putExtra("WEBVIEW_TITLENAME_URL", mWXSDKInstance.getContext().getString(R.string.dwd_recharge_bank));
        intent.putExtra("WEBVIEW_URL", url);
        intent.putExtra("WEBVIEW_TYPE", 10049);
        startActivity(intent);
    }

    @JSMethod(uiThread=true)
    public void trainingAction() {
    }
    @JSMethod(uiThread=true)
    public void toTrainEnroll(){
        // Does nothing unless the context is a BaseActivity. The training URL comes from the
        // "trainingIndexUrl" key with WEBVIEW_TYPE 10044.
        if (mWXSDKInstance.getContext() instanceof BaseActivity) {
            String url = UrlShared.getString(mWXSDKInstance.getContext(), "trainingIndexUrl");
            Intent intent = new Intent(mWXSDKInstance.getContext(),
                    WebviewActivity_.class);
            intent.putExtra("WEBVIEW_URL", url);
            intent.putExtra("WEBVIEW_TYPE", 10044);
            FlashWeexManager.getInstance()
                    .startActivity((BaseActivity)mWXSDKInstance.getContext(), intent);
        }
    }
    @JSMethod(uiThread=true)
    public void toKnowledgeHandbook() {
        if (mWXSDKInstance.getContext() instanceof BaseActivity) {
            Intent intent = new Intent(mWXSDKInstance.getContext(),
                    WebviewActivity_.class);
            intent.putExtra("WEBVIEW_URL",
                    UrlShared.getString(mWXSDKInstance.getContext(), "riderWikiIndexUrl"));
            intent.putExtra("WEBVIEW_TYPE", 10026);// 知识手册页面
            FlashWeexManager.getInstance()
                    .startActivity((BaseActivity)mWXSDKInstance.getContext(), intent);
        }
    }
    @JSMethod(uiThread=true)
    public void toWindVaneView(HashMap<String,Object> params){
        Intent intent = new Intent(mWXSDKInstance.getContext(), WindvaneActivity.class);
        // Requires non-null params. Each listed key is copied as a String extra only if present,
        // so a present key with a non-String value throws ClassCastException.
        String getParams[] = new String[]{"url","title","title_color","right_icon","right_icon_url"};
        for (String key:getParams
        ) {
            if(params.containsKey(key)){
                intent.putExtra(key,(String) params.get(key));
            }
        }
        String boolKeys[] = new String[]{"backenabled","cn_hide_nav_bar"};
        // The bound 2 matches the length of boolKeys, so adding a key means changing both. Each
        // present value is unboxed as boolean, so a null or non-Boolean value throws.
        for (int i=0;i<2;i++
        ) {
            if(params.containsKey(boolKeys[i])){
                intent.putExtra(boolKeys[i],(boolean) params.get(boolKeys[i]));
            }
        }
        startActivity(intent);
    }
    @JSMethod(uiThread=true)
    public void bindAlipay() {
        // Opens the bind page for a result with request code 10082 and needs an Activity context.
        FlashWeexManager.getInstance().startActivityForResultFromWeex((Activity)mWXSDKInstance.getContext(), "account/BindAlipayView.js", 10082);

    }

    @JSMethod(uiThread=true)
    public void bindBank() {
    }

    @JSMethod(uiThread=true)
    public void gotoApplyDetail(HashMap<String,Object> params) {
    }

    @JSMethod(uiThread=true)
    public void openWebview(HashMap<String,Object> params){
        // Passes params unchanged to WRouterManager and needs a BaseActivity context.
        WRouterManager.getInstance().openWebview((BaseActivity) mWXSDKInstance.getContext(),params);
    }

    @JSMethod(uiThread=true)
    public void toAuthSelectView(){
    }

    @JSMethod(uiThread=true)
    public void serveBook(){
    }

    @JSMethod(uiThread=true)
    public void toAccountCheckingDetail(String noticeId){
    }

    @JSMethod(uiThread=true)
    public void tradeToOrderDetailView(HashMap<String,Object> params) {
        String orderId = "";
        String insTm = "";
        boolean isHistoryOrder = false;
        // Null or empty params open nothing.
        if (null != params && params.size() > 0) {
            // One try covers all three reads. A failed cast or a missing isHistoryOrder (unboxing
            // null) stops reading at that key: for example, with only orderId and insTm given,
            // both are kept, the flag stays false, and the page still opens.
            try {
                orderId = (String) params.get("orderId");
                insTm = (String) params.get("insTm");
                isHistoryOrder = (boolean) params.get("isHistoryOrder");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(mWXSDKInstance.getContext(),
                    OrderDetailsActivity_.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("ORDER_TIME", insTm);
            // isHistory is always true here. The history flag taken from params goes under
            // is_history_tab instead.
            intent.putExtra("isHistory", true);
            intent.putExtra("is_history_tab", isHistoryOrder);
            FlashWeexManager.getInstance().startActivity((Activity) mWXSDKInstance.getContext(), intent);
        }
    }

    /**
     * 骑士制度
     */
    @JSMethod(uiThread=true)
    public void toRiderRule() {
        Intent intent = new Intent(mWXSDKInstance.getContext(),
                WebviewActivity_.class);
        // The rider rules page uses the "riderRuleUrl" key, a fixed title resource and
        // WEBVIEW_TYPE 10057.
        StringBuffer buffer = new StringBuffer()
                .append(UrlShared.getString(mWXSDKInstance.getContext(), "riderRuleUrl"));
        intent.putExtra("WEBVIEW_URL", buffer.toString());
        intent.putExtra("WEBVIEW_TITLENAME_URL",
                mWXSDKInstance.getContext().getResources().getString(R.string.dwd_rider_manager_rule));
        intent.putExtra("WEBVIEW_TYPE", 10057);
        FlashWeexManager.getInstance().startActivity((Activity) mWXSDKInstance.getContext(),
                intent);
    }

    /**
     * 取消原因页面
     */
    @JSMethod(uiThread=true)
    public void toAppendOrderCancel(boolean from, String orderId) {
        // Opens the cancel-reason page, then sets RESULT_OK and finishes the current page. The
        // caller therefore sees OK as soon as the new page starts, before any reason is chosen.
        // from travels as is_from_order_detail.
        Intent intent = new Intent(mWXSDKInstance.getContext(),
                WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", UrlShared.getString(mWXSDKInstance.getContext(), "orderCancelReasonUrl"));
        intent.putExtra("is_from_order_detail", from);
        intent.putExtra("WEBVIEW_TYPE", 10060);
        intent.putExtra("orderId",orderId);
        FlashWeexManager.getInstance().startActivity((Activity) mWXSDKInstance.getContext(),
                intent);
        ((Activity) mWXSDKInstance.getContext()).setResult(Activity.RESULT_OK);
        ((Activity) mWXSDKInstance.getContext()).finish();
    }

    /**
     * 跳主页
     */
    @JSMethod(uiThread=true)
    public void toLauncherView() {

        // A stored value of 1 means "go back one page" instead of opening the launcher.
        // startNewRiderIdentity and toAuthFailView write this key.
        int  back_to_previous_weex = ShareStoreHelper.getInt(mWXSDKInstance.getContext(),
                "back_to_previous_weex");

        //认证兼容处理逻辑 加一个标识位 退回上一页的逻辑
        if(back_to_previous_weex == 1){

            BackToPreviousWeexEvent backToPreviousWeexEvent = new
                    BackToPreviousWeexEvent(null, EventEnum.BACK_TO_PREVIOUS_WEEX_PAGE);

            // The back event is posted, then the key is removed so the next call takes the
            // launcher path. Both branches post REFRESH_RIDER_INFO.
            EventBus.getDefault().post(backToPreviousWeexEvent);

            ShareStoreHelper.remove(mWXSDKInstance.getContext(),"back_to_previous_weex");


            PersonalEvent personalEvent = new PersonalEvent(null,
                    EventEnum.REFRESH_RIDER_INFO);
            EventBus.getDefault().post(personalEvent);

            //关闭栈顶这个页面
            ((Activity) mWXSDKInstance.getContext()).finish();
        }else {

            // The default path opens the launcher on the grab-order page and keeps the current
            // page open.
            Intent intent = new Intent(mWXSDKInstance.getContext(),
                    LauncherActivity_.class);
            intent.putExtra("jump_to", "grab_order_page");
            startActivity(intent);

            PersonalEvent personalEvent = new PersonalEvent(null,
                    EventEnum.REFRESH_RIDER_INFO);
            EventBus.getDefault().post(personalEvent);
        }
    }


    @JSMethod(uiThread=true)
    public void toChoosePic(HashMap<String,Object> params){
        // "0" means no popup. Any other string from "popWindow" is forwarded as popWeexWindow, and
        // a failed read here keeps "0".
        String imageCodes = "0";
        try {
            imageCodes = (String)params.get("popWindow");
        }catch (Exception e){

        }
        // Stored before launching, so getCurrentInstance returns this page's instance until
        // another page calls toChoosePic.
        currentInstance = mWXSDKInstance;
        Intent intent = new Intent(mWXSDKInstance.getContext(), SelectPicActivity.class);
        intent.putExtra("weexPic","true");
        intent.putExtra("weexPathFlag","true");
        if(params != null && params.size() > 0) {
            try {
                // type must be an Integer. If the cast fails, the catch leaves the intent with
                // only the two weex flags set above.
                int type =  (int)params.get("type");

                // weex_capture_type keeps the original type while capture_type is remapped. For
                // example, type 3 gives weex_capture_type 3, capture_type 0 and select_pic_mode 1,
                // and type 0 also adds weex_myability.
                if(type == 0){
                    intent.putExtra("weex_myability","ok");
                }
                intent.putExtra("weex_capture_type",type);

                //商品图片：按类型 0 拍摄，并从相册选择
                if(type == 3){
                    type = 0;
                    intent.putExtra("select_pic_mode",1);
                }

                intent.putExtra("capture_type", type);
                if(imageCodes.equals("0") == false){
                    intent.putExtra("popWeexWindow",imageCodes);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        startActivity(intent);
    }

    /**
     * Static, so it can run without a module instance. It needs a BaseActivity context, for the
     * retry dialog, and a non-empty path; otherwise it returns without doing anything. The file is
     * decoded by PictureUtil and uploaded through FlashOssManager. The URL is then posted on the
     * given channel as JSON of the form {result:"success", channel, data:{url}} through
     * WeexH5NotifyModule.
     */
    public static void uploadPic(final String path, final int flag, final int type,final Context context,final String channel) {
        if (context != null && context instanceof BaseActivity) {
            final BaseActivity activity = (BaseActivity) context;
            if (!TextUtils.isEmpty(path)) {
                PictureUtil.decodePicture(path, (bitmap, picturePath) -> {
                    FlashOssManager.getInstance().uploadFile(context, type, "", picturePath, new OssUploadClient.OssUploadListener() {
                        @Override
                        public void onUploadSuccess(String url) {
                            try {
                                HashMap<String,Object> data = new HashMap<>();
                                data.put("url",url);
                                HashMap<String,Object> params = new HashMap<>(3);
                                params.put("result","success");
                                params.put("channel",channel);
                                params.put("data",data);
                                // Building or posting the message is wrapped in a try, so a
                                // serialization failure only prints a stack trace and the page
                                // gets no message.
                                WeexH5NotifyModule.getInstance().postMessage(channel,JsonUtils.toJSONString(params));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onUploadFailed() {
                            // On failure the rider may retry. Confirm calls uploadPic again with
                            // the same arguments, which decodes the file again, and retries can
                            // repeat any number of times.
                            activity.customAlert(activity.getString(R.string.dwd_upload_picture_again),
                                    activity.getString(R.string.confirm),
                                    (View.OnClickListener) view -> {
                                        activity.dismissAlertDialog();
                                        uploadPic(path, flag, type, context, channel);
                                    }, activity.getString(R.string.cancel),
                                    (View.OnClickListener) view -> activity.dismissAlertDialog(), Boolean.valueOf(true));
                        }
                    });
                });
            }
        }
    }

    /**
     * Returns the instance last stored by toChoosePic, or null if no page has called it yet in
     * this process.
     */
    public static WXSDKInstance getCurrentInstance() {
        return currentInstance;
    }

    @JSMethod(uiThread=true)
    public void toMainView(HashMap<String,Object> params)
    {
        if(params != null && params.size() > 0)
        {
            // type defaults to 1 and must arrive as a String such as "2". A non-numeric string is
            // caught and keeps the default.
            int type = 1;
            try{
                if(params.containsKey("type"))
                {
                    type = Integer.valueOf((String)params.get("type"));
                }
            }catch (NumberFormatException e)
            {
                e.printStackTrace();
            }


            // Type 1 reopens the launcher and refreshes the order list, 2 jumps to the grab-order
            // page, and 3 opens the launcher with no extras. Other values and empty params do
            // nothing.
            if(type == 1) {
                Intent intent = new Intent(mWXSDKInstance.getContext(),
                        LauncherActivity_.class);
                intent.putExtra("refresh",true);
                intent.putExtra("jump_action", "refresh_order_list");
                mWXSDKInstance.getContext().startActivity(intent);
            }
            else if(type == 2)
            {
                //跳转抢单页面
                Intent intent = new Intent(mWXSDKInstance.getContext(),
                        LauncherActivity_.class);
                intent.putExtra("jump_to", "grab_order_page");
                mWXSDKInstance.getContext().startActivity(intent);
            }
            else if(type == 3)
            {
                Intent intent = new Intent(mWXSDKInstance.getContext(),
                        LauncherActivity_.class);
                mWXSDKInstance.getContext().startActivity(intent);
            }

        }
    }

    @JSMethod
    public void dealStartWork(HashMap<String, Object> params) {
        WRouterManager.dealStartWork(mWXSDKInstance.getContext(),params);
    }

    @JSMethod(uiThread=true)
    public void gototakePhoto() {
        startActivity(new Intent(mWXSDKInstance.getContext(), WXTakePhotoActivity_.class));
    }

    @JSMethod(uiThread=true)
    public void gotoStationAddress(String lat,String lng) {
        // Coordinates are concatenated without encoding, e.g. ("30.1", "120.2") gives
        // "feedback/SelectAddressView.js?lat=30.1&lng=120.2".
        String url = "feedback/SelectAddressView.js?lat=" + lat + "&lng=" + lng;
        FlashWeexManager.getInstance().startActivityFromWeex(mWXSDKInstance.getContext(),url);
    }

    @JSMethod(uiThread=true)
    public void toShowOneTime() {
        FlashWeexManager.getInstance().startActivityFromWeex(mWXSDKInstance.getContext(),"account/FlauntView.js");
    }

    @JSMethod(uiThread=true)
    public void newToLauncherView() {
        WRouterManager.newToLauncherView(mWXSDKInstance.getContext());
    }
    
    @JSMethod(uiThread=true)
    public void gotoWebview(String url, int type) {
        Intent intent = new Intent(mWXSDKInstance.getContext(), WebviewActivity_.class);
        // type picks WEBVIEW_TYPE and, for 5, the title and right-text extras. Unknown types open
        // the URL with no type extra.
        switch (type){
            case 3:
                int verify_status = ShareStoreHelper.getInt(mWXSDKInstance.getContext(), "rider_verify_status");
                BaseActivity context=(BaseActivity)(mWXSDKInstance.getContext());
                intent.putExtra("WEBVIEW_TYPE", 10059);
                break;
            case 4:
                intent.putExtra("WEBVIEW_TYPE", 10063);
                break;
            case 5:
                intent.putExtra("WEBVIEW_TITLENAME_URL", mWXSDKInstance.getContext().getResources().getString(R.string.learn_make_money));
                intent.putExtra("WEBVIEW_RIGHT_TEXT_KEY", mWXSDKInstance.getContext().getResources().getString(R.string.has_to_invite_history));
                intent.putExtra("WEBVIEW_TYPE", 10012);
                break;
            case 6:
                intent.putExtra("WEBVIEW_TYPE", 10044);
                break;
            default:
                break;
        }
        // Set after the switch, so every type, including unknown ones, gets the URL.
        intent.putExtra("WEBVIEW_URL", url);
        startActivity(intent);
    }
    @JSMethod(uiThread=true)
    public void toNotifyCenter(HashMap<String,Object> params){
        Intent intent = new Intent(mWXSDKInstance.getContext(), WebviewActivity_.class);
        String url = null;
        // params must be non-null, and each optional key is read only when present. A missing url
        // leaves null, which is still put as WEBVIEW_URL.
        if(params.containsKey("url")){
            url = (String) params.get("url");
        }
        String id = null;
        if(params.containsKey("notifyid")){
            id = (String)params.get("notifyid");
        }
        String title = null;
        if(params.containsKey("title")){
            title = (String)params.get("title");
        }
        int routerType = 0;
        // routerType must be an Integer when present. Without it the default 0 takes the
        // notification branch with title and notifyid.
        if(params.containsKey("routerType")){
            routerType = (int)params.get("routerType");
        }
        if(params.containsKey("pageName")){
            intent.putExtra("pageName",(String) params.get("pageName"));
        }
        switch (routerType){
            // 11 only marks WEBVIEW_TRANS_KEY and sets no WEBVIEW_TYPE. 3 to 6 match gotoWebview's
            // types, and 7 adds a finish-on-back flag with type 10038.
            case 11:
                intent.putExtra("WEBVIEW_TRANS_KEY", true);
                break;
            case 0:
                intent.putExtra("WEBVIEW_TITLENAME_URL", title);
                intent.putExtra("WEBVIEW_TYPE", 10016);
                intent.putExtra("NOTIFICATION_ID", id);
                break;
            case 3:
                intent.putExtra("WEBVIEW_TYPE", 10059);
                break;
            case 4:
                intent.putExtra("WEBVIEW_TYPE", 10063);
                break;
            case 5:
                intent.putExtra("WEBVIEW_TITLENAME_URL", mWXSDKInstance.getContext().getResources().getString(R.string.learn_make_money));
                intent.putExtra("WEBVIEW_RIGHT_TEXT_KEY", mWXSDKInstance.getContext().getResources().getString(R.string.has_to_invite_history));
                intent.putExtra("WEBVIEW_TYPE", 10012);
                break;
            case 6:
                intent.putExtra("WEBVIEW_TYPE", 10044);
                break;
            case 7:
                intent.putExtra("WEBVIEW_BACK_FINISH_KEY", "finish");
                intent.putExtra("WEBVIEW_TYPE", 10038);
                break;
            default:
                break;
        }
        intent.putExtra("WEBVIEW_URL", url);
        startActivity(intent);
    }

    @JSMethod(uiThread=true)
    public void toDepositRecharge(String balance) {
        // Opened for a result with request code 2017, and needs an Activity context.
        Intent intent = new Intent(mWXSDKInstance.getContext(), DepositRechargeActivity_.class);
        intent.putExtra("balance",balance);
        FlashWeexManager.getInstance().startActivityForResult((Activity)mWXSDKInstance.getContext(), intent,2017);
    }

    @JSMethod(uiThread=true)
    public void changeHomeOrderView() {
        WRouterManager.getInstance().changeHomeOrderView();
    }

    @JSMethod(uiThread=true)
    public void toSubmitAuthSuccess(HashMap<String,Object> params) {
        WRouterManager.getInstance().toSubmitAuthSuccess(mWXSDKInstance.getContext(),params);
    }

    @JSMethod(uiThread=true)
    public void toRewriteCertification(String authFailInfoJson) {
        Intent intent = new Intent(mWXSDKInstance.getContext(), CommonIdentityFirstActivity_.class);
        intent.putExtra("auth_fail_info_json",authFailInfoJson);
        FlashWeexManager.getInstance().startActivity(mWXSDKInstance.getContext(),intent);
    }

    @JSMethod(uiThread=true)
    public void toRewriteMyAbility(int capacity_type, HashMap<String,Object> params) {
        Intent intent = null;
        // Type 1 never builds an intent: it only shows the mall-titled verify dialog when the
        // stored status is not 10. Type 2 opens the driver card page without a verification check.
        // Other types do nothing.
        switch (capacity_type)
        {
            case 1:
                //原生实名校验
                int verify_status = ShareStoreHelper.getInt(mWXSDKInstance.getContext(), "rider_verify_status");
                BaseActivity context=(BaseActivity)(mWXSDKInstance.getContext());
                if(verify_status != VERIFY_STATUS_SUCCESS)
                {
                    showVerifyDialog(VERIFY_STATUS_KEY_GO_TO_MALL, verify_status, context);
                }
                break;
            case 2:
                //驾驶证，不需要实名
                intent = new Intent(mWXSDKInstance.getContext(), DriverCardActivity_.class);
                break;
        }
        String fromStatePage = null;
        if (null != params && params.size() > 0 && params.containsKey("fromStatePage")) {
            // String.valueOf turns a present null value into the text "null", which is non-empty
            // and so is passed on as from_state_page.
            fromStatePage = String.valueOf(params.get("fromStatePage"));
        }
        if (null != intent) {
            if (!TextUtils.isEmpty(fromStatePage)) {
                intent.putExtra("from_state_page",
                        fromStatePage);
            }
            FlashWeexManager.getInstance().startActivity(mWXSDKInstance.getContext(), intent);
        }
    }

    @JSMethod(uiThread=true)
    public void toMyPrivilege() {
    }

    @JSMethod(uiThread=true)
    public void toMyWallet(HashMap<String,Object> params) {
    }

    @JSMethod(uiThread=true)
    public void toRechargeRecord() {
    }

    @JSMethod(uiThread=true)
    public void toToadyIncome(int verify_status) {
    }

    @JSMethod(uiThread=true)
    public void toMonthFinish() {
    }

    @JSMethod(uiThread=true)
    public void toDeposit() {
        WeexPageRouter.nativeGoToDeposit();
    }

    @JSMethod(uiThread=true)
    public void toDrivingLicense(int recruit, boolean custom) {
    }

    @JSMethod(uiThread=true)
    public void toDriversLicense(int recruit, boolean custom) {
        Intent intent = new Intent(mWXSDKInstance.getContext(), DriverCardActivity_.class);
        FlashWeexManager.getInstance().startActivity(mWXSDKInstance.getContext(), intent);
    }

    @JSMethod(uiThread=true)
    public void toPermit() {
        // The health-card page uses the "healthyCardUrl" key, a fixed title and WEBVIEW_TYPE
        // 10056.
        StringBuffer buffer = new StringBuffer()
                .append(UrlShared.getString(mWXSDKInstance.getContext(), "healthyCardUrl"));
        Intent intent = new Intent(mWXSDKInstance.getContext(), WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", buffer.toString());
        intent.putExtra("WEBVIEW_TITLENAME_URL",
                mWXSDKInstance.getContext().getString((R.string.dwd_how_to_get_healthy)));
        intent.putExtra("WEBVIEW_TYPE", 10056);
        startActivity(intent);
    }

    @JSMethod(uiThread=true)
    public void toSelraro() {
        DDialog dialog = new DDialog((Activity) mWXSDKInstance.getContext(), DDialog.DIALOG_DWD_CHANNEL);
        dialog.setCanceledOnTouchOutside(true);
        // Choice 1 decodes the bundled drawable and saves it through ImageUtil. Other choices do
        // nothing.
        dialog.setDialogListener(new DDialog.DialogListener() {
            @Override
            public void whichClick(int which) {
                switch (which) {
                    case 1:
                        Bitmap bitmap = BitmapFactory.decodeResource(((Activity) mWXSDKInstance.getContext()).getResources(), R.drawable.dwd_channel);
                        ImageUtil.saveImage(mWXSDKInstance.getContext(),bitmap);
                        break;
                }
            }
        });
    }

    @JSMethod(uiThread=true)
    public void levelExplain() {
        // levelExplain, riderLevel and howToUpgradeLevel all open the same "riderLevelWikiUrl"
        // page through the context's own startActivity.
        Intent nextIntent = new Intent();
        nextIntent.setClass(mWXSDKInstance.getContext(), WebviewActivity_.class);
        nextIntent.putExtra("WEBVIEW_URL", UrlShared.getString(mWXSDKInstance.getContext(), "riderLevelWikiUrl"));
        mWXSDKInstance.getContext().startActivity(nextIntent);
    }

    @JSMethod(uiThread=true)
    public void riderLevel() {
        Intent nextIntent = new Intent();
        nextIntent.setClass(mWXSDKInstance.getContext(), WebviewActivity_.class);
        nextIntent.putExtra("WEBVIEW_URL", UrlShared.getString(mWXSDKInstance.getContext(), "riderLevelWikiUrl"));
        mWXSDKInstance.getContext().startActivity(nextIntent);
    }

    @JSMethod(uiThread=true)
    public void howToUpgradeLevel() {
        Intent nextIntent = new Intent();
        nextIntent.setClass(mWXSDKInstance.getContext(), WebviewActivity_.class);
        nextIntent.putExtra("WEBVIEW_URL", UrlShared.getString(mWXSDKInstance.getContext(), "riderLevelWikiUrl"));
        mWXSDKInstance.getContext().startActivity(nextIntent);
    }

    @JSMethod(uiThread=true)
    public void buyAction() {
        // Same gate as the mall path of toRewriteMyAbility. The stored status 10 opens the mall
        // page with WEBVIEW_TYPE 10059, and anything else goes to the mall-titled verify dialog.
        int verify_status = ShareStoreHelper.getInt(mWXSDKInstance.getContext(), "rider_verify_status");
        BaseActivity context=(BaseActivity)(mWXSDKInstance.getContext());
        if(verify_status == VERIFY_STATUS_SUCCESS)
        {
            Intent intent = new Intent(mWXSDKInstance.getContext(), WebviewActivity_.class);
            intent.putExtra("WEBVIEW_URL", UrlShared.getString(mWXSDKInstance.getContext(), "riderMallUrl"));
            intent.putExtra("WEBVIEW_TYPE", 10059);
            mWXSDKInstance.getContext().startActivity(intent);
        }
        else
        {
            showVerifyDialog(VERIFY_STATUS_KEY_GO_TO_MALL, verify_status, context);
        }
    }

    @JSMethod(uiThread=true)
    public void changeRecordLevel() {
        Intent nextIntent = new Intent();
        nextIntent.setClass(mWXSDKInstance.getContext(), WebviewActivity_.class);
        nextIntent.putExtra("WEBVIEW_URL", UrlShared.getString(mWXSDKInstance.getContext(), "riderGrowthUrl"));
        mWXSDKInstance.getContext().startActivity(nextIntent);
    }

    @JSMethod(uiThread=true)
    public void toHealthCertificate(int recruit, boolean custom) {
        // Verified riders get no action here. Other statuses see the health-proof dialog.
        int verify_status = ShareStoreHelper.getInt(mWXSDKInstance.getContext(), "rider_verify_status");
        BaseActivity context=(BaseActivity)(mWXSDKInstance.getContext());
        if(verify_status != VERIFY_STATUS_SUCCESS)
        {
            showVerifyDialog(VERIFY_STATUS_KEY_UPLOAD_HEALTH_PROVE, verify_status, context);
        }
    }

    @JSMethod(uiThread=true)
    public void toMyEvaluate() {
        FlashWeexManager.getInstance().startActivityFromWeex(mWXSDKInstance.getContext(),"account/evaluate/RiderEvaluateInfoView.js");
    }

    @JSMethod(uiThread=true)
    public void toMyCapacity() {
        // Formats capacity_type "0" into the page path, giving
        // "riderCenter/MyAbilityView.js?capacity_type=0".
        FlashWeexManager.getInstance().startActivityFromWeex(mWXSDKInstance.getContext(),String.format("riderCenter/MyAbilityView.js?capacity_type=%s", "0"));
    }
    @JSMethod(uiThread=true)
    public void toOnlineDuration(){
        Intent intent = new Intent(mWXSDKInstance.getContext(), WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", UrlShared.getString(mWXSDKInstance.getContext(), "onlineDurationUrl"));
        FlashWeexManager.getInstance().startActivity(mWXSDKInstance.getContext(), intent);
    }
    @JSMethod(uiThread=true)
    public void toMyEquipment(){
        Intent intent = new Intent(mWXSDKInstance.getContext(), WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", UrlShared.getString(mWXSDKInstance.getContext(), "riderEquipmentListUrl"));
        startActivity(intent);
    }
    @JSMethod(uiThread=true)
    public void toMyIntegral() {
        String url = UrlShared.getString(mWXSDKInstance.getContext(), "riderIntegralUrl");
        Intent nextIntent = new Intent();
        nextIntent.setClass(mWXSDKInstance.getContext(), WebviewActivity_.class);
        nextIntent.putExtra("WEBVIEW_URL", url);
        startActivity(nextIntent);
    }

    @JSMethod(uiThread=true)
    public void gotoFullScreen(String value) {
        String params = value;
        // The batch number is concatenated without encoding after a fixed weexActivityType of 6.
        String urlParams = "heMa/HemaFullScreenView.js?weexActivityType=6&batchNumber=" + params;
        FlashWeexManager.getInstance().startActivityFromWeex(mWXSDKInstance.getContext(), urlParams);
    }

    @JSMethod(uiThread=true)
    public void gotoBatchDetails(String value) {
        String params = value;
        String urlParams = "heMa/HemaBatchListView.js?batchNumber=" + params;
        FlashWeexManager.getInstance().startActivityFromWeex(mWXSDKInstance.getContext(), urlParams);
    }

    /**
     * 以下是菜鸟接口
     */
    @JSMethod(uiThread=true)
    public void toMilaVanHistoryOrder(HashMap<String,Object> params) {
        // Null or empty params open nothing. A missing orderType leaves null, so the URL ends in
        // "?orderType=null". A non-String value is caught and keeps the empty default.
        if(params != null && params.size() > 0){
            String orderType = "";
            try {
                orderType = (String)params.get("orderType");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = UrlShared.getString(mWXSDKInstance.getContext(),"milaVanHistoryOrderUrl") + "?orderType=" + orderType;
            Intent intent = new Intent(mWXSDKInstance.getContext(), WebviewActivity_.class);
            intent.putExtra("WEBVIEW_URL", url);
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    @JSMethod(uiThread=true)
    public void gotoFaceIdentify(HashMap<String,Object> params) {
        WRouterManager.gotoFaceIdentify(mWXSDKInstance.getContext(),params);
    }

    @JSMethod(uiThread=true)
    public void toFaceRecognition(HashMap<String,Object> params) {
    }

    /**
     * 跳转到地图导航
     */
    @JSMethod(uiThread=true)
    public void toNavigation(HashMap<String,Object> params) {
        try{
            Activity activity = (Activity)mWXSDKInstance.getContext();
            // Everything below sits in one try, so a non-Activity context or a bad number only
            // prints a stack trace.
            if(params == null || params.size() <=0){
                toast(activity.getString(R.string.dwd_navi_data_error));
                return;
            }

            String address = null;
            if(params.containsKey("address")){
                address = String.valueOf(params.get("address"));
            }

            int lat = 0;
            if(params.containsKey("lat")){
                // Coordinates must be whole numbers scaled by a million. A value with a decimal
                // point fails Integer.valueOf and ends in the outer catch.
                lat = Integer.valueOf(String.valueOf(params.get("lat")));
            }

            int lng = 0;
            if(params.containsKey("lng")){
                lng = Integer.valueOf(String.valueOf(params.get("lng")));
            }

            // 0 doubles as "absent", so a missing key and a real zero coordinate both show the
            // data-error toast.
            if(TextUtils.isEmpty(address) || lat == 0 || lng == 0){
                toast(activity.getString(R.string.dwd_navi_data_error));
                return;
            }

            NaviSelectDialog dialog = new NaviSelectDialog(mWXSDKInstance.getContext());
            // Dividing by 1e6 restores degrees, e.g. 30274000 becomes 30.274.
            dialog.setData(address,lat/1e6,lng/1e6);
            dialog.show();

            HashMap<String,Object> reportParams = new HashMap<>();
            // Reports the incoming params under the "navigation" action after the dialog is shown.
            InsightUtil.appendAction("navigation",params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void toast(String message){
        // Toasts through HxUiComponentSdk instead of Android's Toast, so no context is needed.
        HxUiComponentSdk.getInstance().toast(message);
    }

    @JSMethod
    public void fireGlobalEvent(String eventName,String params,JSCallback callback) {
    }

    @JSMethod(uiThread=true)
    public void toHeatmapView(HashMap<String,Object>  params) {
        Intent intent = new Intent(mWXSDKInstance.getContext(), HeatMapActivity.class);
        if(params != null && params.size() >0) {
            if (params.containsKey("isModify")) {
                // Values pass through String.valueOf, so both numbers and numeric strings parse.
                // Only 1 makes IS_MODIFY_WORKING_AREA true, and non-numeric text throws
                // NumberFormatException.
                intent.putExtra("IS_MODIFY_WORKING_AREA",Integer.valueOf(String.valueOf(params.get("isModify"))) == 1);
            }

            if (params.containsKey("jumpAction")) {
                intent.putExtra("jump_action",Integer.valueOf(String.valueOf(params.get("jumpAction"))).intValue());
            }
        }

        mWXSDKInstance.getContext().startActivity(intent);
    }

    @JSMethod(uiThread=true)
    public void toScanView(HashMap<String,Object>  params) {
        ExpressCaptureActivity.jump(mWXSDKInstance.getContext(),params);
    }

    @JSMethod(uiThread=true)
    public void bannerClickRoute(String value) {
        if (value.startsWith("http")) {
            //h5页面
            Intent intent = new Intent(mWXSDKInstance.getContext(),
                    WebviewActivity_.class);
            intent.putExtra("WEBVIEW_URL", value);
            FlashWeexManager.getInstance().startActivity(mWXSDKInstance.getContext(), intent);
        } else if (value.startsWith("dwd-rider://view/weex")) {
            //weex页面
            String path = value.replace("dwd-rider://view/weex?url=", "");
            FlashWeexManager.getInstance().startActivityFromWeex(mWXSDKInstance.getContext(), path);
        }
    }

    @JSMethod(uiThread=true)
    public void toShopTask() {
        Intent intent = new Intent(mWXSDKInstance.getContext(),
                WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL",
                UrlShared.getString(mWXSDKInstance.getContext(), "riderPermanentTaskUrl") + "/express");
        intent.putExtra("WEBVIEW_TYPE", 10063);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @JSMethod(uiThread=true)
    public void toShopTaskDetail(HashMap<String,Object> params) {
        // Null or empty params open nothing. A failed cast leaves taskId empty.
        if(params != null && params.size() > 0) {
            String taskId = "";
            try {
                taskId = (String) params.get("taskId");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(mWXSDKInstance.getContext(), WebviewActivity_.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The stored URL is used as a format string with taskId as its one argument.
            // FLAG_ACTIVITY_NEW_TASK is added before starting.
            intent.putExtra("WEBVIEW_URL",
                    String.format(UrlShared.getString(mWXSDKInstance.getContext(), "riderPermanentSignUrl"), taskId));
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    //AspectJ 织入：经 PermissionAspectJ 校验相机权限后执行 toScanCodeImpl
    @Permission("android.permission-group.CAMERA")
    @JSMethod(uiThread=true)
    public void toScanCode(JSONObject params) {
        try {
            // The join point bundles the static part J with this, the target and params. The
            // closure receives its state in the order this, params, join point, which
            // ToScanCodeClosure.run reads by index.
            JoinPoint aroundJoinPoint = Factory.makeJP(J, this, this, params);
            Annotation annotation = scanCodePermissionAnnotation;
            if (annotation == null) {
                // The name and parameter type must match this method exactly, or getDeclaredMethod
                // throws NoSuchMethodException, which the catch passes on.
                annotation = WXRouterModule.class.getDeclaredMethod("toScanCode", JSONObject.class)
                        .getAnnotation(Permission.class);
                scanCodePermissionAnnotation = annotation;
            }
            // toScanCodeImpl is reached only if the aspect runs the linked closure. The Permission
            // annotation travels with it, and 69648 is passed to linkClosureAndJoinPoint as given.
            PermissionAspectJ.aspectOf().aroundJoinPoint(new ToScanCodeClosure(new Object[]{this, params, aroundJoinPoint}).linkClosureAndJoinPoint(69648), (Permission) annotation);
        } catch (Throwable th) {
            // Whatever the aspect or the body throws, checked or not, leaves unwrapped. The throw
            // keyword only satisfies the compiler, since rethrow throws by itself.
            throw rethrow(th);
        }
    }

    static final void toScanCodeImpl(WXRouterModule wXRouterModule, JSONObject params, JoinPoint joinPoint) {
        // Static and package-private so the closure class in this package can call it. type_number
        // 0 marks this scan mode, and fastjson's getIntValue gives 0 when platformId is absent.
        Intent intent = new Intent(wXRouterModule.mWXSDKInstance.getContext(), HemaCaptureActivity.class);
        intent.putExtra("type_number", 0);
        if (params!= null) {
            intent.putExtra("platform_id", params.getIntValue("platformId"));
        }
        wXRouterModule.mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * Method names and parameter types in these signatures must match the real toScanCode and
     * toMilaVanScanSearch; renaming either method means updating them here.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("WXRouterModule.java", WXRouterModule.class);
        // Each signature lists the declaring type, the parameter type and name, no exceptions and
        // a void return. They describe toScanCode(JSONObject params) and
        // toMilaVanScanSearch(HashMap params).
        J = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toScanCode", "com.weldaro.rider.weex.extend.module.WXRouterModule", "com.alibaba.fastjson.JSONObject", "params", "", "void"), 1162);
        J2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toMilaVanScanSearch", "com.weldaro.rider.weex.extend.module.WXRouterModule", "java.util.HashMap", "params", "", "void"), 1465);
    }

    @JSMethod(uiThread=true)
    public void toMilaVanScan(HashMap<String,Object> params){
        // Null or empty params open nothing.
        if(params != null && params.size() > 0) {
            String channel = "";
            String orderType = "";
            String platformName = "";
            String platformId = "";
            String preparedOrderNum = "";
            String transporterId = "";
            String transporterType = "";
            String shopId = "";
            String orderId = "";
            String groupId = "";
            // One try covers all ten reads. The first non-String value stops reading, so if
            // platformId arrives as a number, platformName is set and every later field keeps its
            // empty default. A missing key sets null.
            try {
                platformName = (String)params.get("platformName");
                platformId = (String)params.get("platformId");
                preparedOrderNum = (String)params.get("preparedOrderNum");
                transporterId = (String)params.get("transporterId");
                transporterType = (String)params.get("transporterType");
                channel = (String)params.get("channel");
                orderType = (String)params.get("orderType");
                shopId = (String)params.get("shopId");
                orderId = (String)params.get("orderId");
                groupId = (String)params.get("groupId");
            } catch (Exception e) {
                e.printStackTrace();
            }

            ExpressCaptureBundle expressCaptureBundle = new ExpressCaptureBundle();
            expressCaptureBundle.platformName = platformName;
            expressCaptureBundle.platformId = platformId;
            expressCaptureBundle.preparedOrderNum = preparedOrderNum;
            expressCaptureBundle.transporterId = transporterId;
            expressCaptureBundle.transporterType= transporterType;
            expressCaptureBundle.channel = channel;
            expressCaptureBundle.orderType = orderType;
            expressCaptureBundle.shopId = shopId;
            expressCaptureBundle.orderId = orderId;
            expressCaptureBundle.groupId = groupId;
            // The bundle carries every field, including nulls, to ExpressCaptureActivity.jump.
            ExpressCaptureActivity.jump(mWXSDKInstance.getContext(),expressCaptureBundle);
        }
    }

    //AspectJ 织入：先经 SafeAspectJ，再经 PermissionAspectJ，最后执行 toMilaVanScanSearchImpl
    @Permission("android.permission-group.CAMERA")
    @SafeGuard
    @JSMethod(uiThread=true)
    public void toMilaVanScanSearch(HashMap<String, Object> params) {
        try {
            // Only the SafeGuard annotation is resolved here. The Permission annotation is looked
            // up later in toMilaVanScanSearchPermission, and only if SafeAspectJ runs its closure.
            JoinPoint aroundJoinPoint = Factory.makeJP(J2, this, this, params);
            Annotation annotation = safeGuardAnnotation;
            if (annotation == null) {
                annotation = WXRouterModule.class.getDeclaredMethod("toMilaVanScanSearch", HashMap.class)
                        .getAnnotation(SafeGuard.class);
                safeGuardAnnotation = annotation;
            }
            // The state order this, params, join point is the contract with
            // ToMilaVanScanSearchSafeClosure, which reads it by index.
            SafeAspectJ.aspectOf().aroundJoinPoint(new ToMilaVanScanSearchSafeClosure(new Object[]{this, params, aroundJoinPoint}).linkClosureAndJoinPoint(69648), (SafeGuard) annotation);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Second step of toMilaVanScanSearch, called only from ToMilaVanScanSearchSafeClosure. It
     * passes on the original join point.
     */
    static final void toMilaVanScanSearchPermission(WXRouterModule wXRouterModule, HashMap params, JoinPoint joinPoint) {
        try {
            // Cached apart from scanCodePermissionAnnotation because it reflects on
            // toMilaVanScanSearch, not toScanCode.
            Annotation annotation = scanSearchPermissionAnnotation;
            if (annotation == null) {
                annotation = WXRouterModule.class.getDeclaredMethod("toMilaVanScanSearch", HashMap.class)
                        .getAnnotation(Permission.class);
                scanSearchPermissionAnnotation = annotation;
            }
            // The permission aspect gets a new closure around the same module, params and join
            // point, so toMilaVanScanSearchImpl runs only if both aspects proceed.
            PermissionAspectJ.aspectOf().aroundJoinPoint(new ToMilaVanScanSearchPermissionClosure(new Object[]{wXRouterModule, params, joinPoint}).linkClosureAndJoinPoint(69648), (Permission) annotation);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Body of toMilaVanScanSearch, reached only after both checks. A value that is not a String
     * stops reading at that key.
     */
    static final void toMilaVanScanSearchImpl(WXRouterModule wXRouterModule, HashMap params, JoinPoint joinPoint) {
        // Null or empty params open nothing. Missing keys become null extras.
        if (params != null && params.size() > 0) {
            String channel = "";
            String scanTitle = "";
            String tabName = "";
            String orderType = "";
            try {
                channel = (String) params.get("channel");
                scanTitle = (String) params.get("scanTitle");
                tabName = (String) params.get("tabName");
                orderType = (String) params.get("orderType");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(wXRouterModule.mWXSDKInstance.getContext(), HemaCaptureActivity.class);
            // type_number 3 tells this scan mode apart from the 0 used by toScanCodeImpl.
            intent.putExtra("type_number",3);
            intent.putExtra("channel_event", channel);
            intent.putExtra("scan_title", scanTitle);
            intent.putExtra("tab_name", tabName);
            intent.putExtra("orderType", orderType);
            wXRouterModule.mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    @JSMethod(uiThread=true)
    public void toMilavanZsHome() {
        String url = "https://market.m.taobao.com/app/cnAIService/customer-courier-home/courier.html?fromApp=selraro";
        // The PREPARE environment of MilavanConfig switches to the second page address. Every
        // other environment keeps the first.
        if(MilavanConfig.getInstance().getEnv() == MilavanEnv.PREPARE){
            url = "https://market.wapa.taobao.com/app/cnAIService/customer-courier-home/courier.html?fromApp=selraro";
        }
        Intent intent = new Intent(mWXSDKInstance.getContext(),
                WindvaneActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @JSMethod(uiThread=true)
    public void toCainiaIdCardRegister() {
        // The app-wide static flag is set before navigation and is not reset anywhere in this
        // class.
        DwdRiderApplication.CnRecognizeVerified = true;
        CNLoginManager.navByScene(mWXSDKInstance.getContext(),"Recognize");
    }

    @JSMethod(uiThread=true)
    public void toCainiaAlipayRegister() {
        DwdRiderApplication.CnAlipayVerified = true;
        CNLoginManager.navByScene(mWXSDKInstance.getContext(),"nativeBindAlipay");
    }

    @JSMethod(uiThread=true)
    public void startNewRiderIdentity(HashMap<String,Object> params) {
        boolean needFinish = true;
        // A jumpAction in params is stored under back_to_previous_weex, read later by
        // toLauncherView, and keeps this page open. Without it the page is finished in the
        // identity callback.
        if(null != params && params.containsKey("jumpAction")){
            int jumpAction = WeexHelper.get(params, "jumpAction", Integer.class);
            ShareStoreHelper.putInt(mWXSDKInstance.getContext(),
                    "back_to_previous_weex",jumpAction);
            needFinish = false;
        }
        final boolean finishActivity = needFinish;
        // The value is stored before this check, so a non-BaseActivity context still records
        // jumpAction but starts no identity flow.
        if (mWXSDKInstance.getContext() instanceof BaseActivity){
            IdentityManager.getInstance().bind((BaseActivity)mWXSDKInstance.getContext())
                    .startNewRiderIdentity(()->{
                        // Reads mWXSDKInstance when the callback runs, not when it was created.
                        if(finishActivity){
                            ((Activity)mWXSDKInstance.getContext()).finish();
                        }
                    });
        }
    }

    @JSMethod(uiThread=true)
    public void toIdentityHandImage(HashMap<String,Object> params,String videoPath) {
    }

    @JSMethod(uiThread=true)
    public void toIdentityHandImageView(HashMap<String,Object> params,String videoPath) {
    }

    @JSMethod(uiThread=true)
    public void toLocationCorrect(HashMap<String,Object> params) {
    }


    @JSMethod(uiThread=true)
    public void toAuthFailView(HashMap<String,Object> params){
        if(params != null ) {
            // Only records jumpAction for toLauncherView and opens nothing. Null params do
            // nothing.
            int jumpAction = WeexHelper.get(params, "jumpAction", Integer.class);
            ShareStoreHelper.putInt(mWXSDKInstance.getContext(),
                    "back_to_previous_weex", jumpAction);
        }
    }

    @JSMethod(uiThread=true)
    public void popToWeex(String params) {
        FlashRouter.popToWeex(params);
    }

    @JSMethod(uiThread=true)
    public void toReceiveOrderMap() {
        // This and the methods below only hand the current context to a static WRouterManager
        // route.
        WRouterManager.toReceiveOrderMap(mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread=true)
    public void toReceiveOrderSetting() {
        WRouterManager.toReceiveOrderSetting(mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread=true)
    public void toResidentTask() {
        WRouterManager.toResidentTask(mWXSDKInstance.getContext());
    }

    //客服中心
    @JSMethod(uiThread=true)
    public void toCustomerServiceCenter(){
        WRouterManager.toCustomerServiceCenter(mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread=true)
    public void toDirectionalService(){
        WRouterManager.toDirectionalService(mWXSDKInstance.getContext());
    }
    @JSMethod(uiThread=true)
    public void toOrderHistory(){
        WRouterManager.toOrderHistory(mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread=true)
    public void toBoxMaXianRaw(){
        WRouterManager.toBoxMaXianRaw(mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread=true)
    public void toDailyOptimalFresh(){
        WRouterManager.toDailyOptimalFresh(mWXSDKInstance.getContext());
    }

    //将受检异常不经包装地抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as an unchecked type, so the cast is never checked at run
        // time and the original throwable leaves as is. The RuntimeException return type exists
        // only so callers can write "throw rethrow(th)".
        throw (T) thrown;
    }
}
