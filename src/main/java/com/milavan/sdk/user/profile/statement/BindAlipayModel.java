/*
 * Runs the server calls and the Alipay SDK step behind Alipay binding, and reports every outcome
 * back to the presenter given through setPresenter, which must be set before any request starts.
 * loadSign fetches a sign string. requestAuth passes that sign to the SDK on a new thread and
 * posts the raw result to mHandler, which parses it and calls onAuthSuccess or onAuthFailed.
 * requestBind, requestUnbind and checkChangePhone each send the auth code from that result to the
 * server. Request errors go through ApiHandler to get a message for the matching failure callback.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.alipay.BindAlipayRequest;
import com.milavan.sdk.user.api.alipay.BindAlipayResponse;
import com.milavan.sdk.user.api.alipay.GetAlipaySignRequest;
import com.milavan.sdk.user.api.alipay.UnBindAlipayRequest;
import com.milavan.sdk.user.api.mobilebind.CheckMobileCanChangeRequest;
import com.milavan.sdk.user.entity.AlipayAuthResult;

import java.util.TreeMap;
import java.util.UUID;

import workflow.a.a;
import workflow.a.g;
import workflow.d;
import workflow.j;

public class BindAlipayModel implements BindAlipayContract.Model {

    private static final String TAG = "BindAlipayModel";

    private BindAlipayContract.Presenter presenter;

    /**
     * Tags messages that carry an SDK auth result; handleMessage acts only on this value.
     */
    public static final int SDK_AUTH_FLAG = 1;


    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSign() {
        // A fresh random UUID goes with each sign request, so repeated calls never share an id.
        // The success callback hands the sign to onSignSuccess, and the presenter uses it to start
        // SDK auth.
        j.a().d(new GetAlipaySignRequest(UUID.randomUUID().toString()).startAction()).e(new a<TopDataWrap<String>, String>() {
            @Override
            public String call(TopDataWrap<String> signWrap) {
                String sign = signWrap.data;
                presenter.onSignSuccess(sign);
                return sign;
            }
        }).a(new d() {
            @Override
            public void onError(Throwable t) {
                // The exception is turned into a display message through the shared ApiHandler
                // before it reaches the presenter.
                String errorMsg = ApiHandler.createExceptionHandler(false).handleException(t).getErrorMsg();
                presenter.onSignFailed(errorMsg);
            }
        }).h();

    }

    @Override
    public void requestUnbind(AlipayAuthResult authResult) {
        j.a().d(new UnBindAlipayRequest(authResult.getAuthCode()).startAction()).e(new g<TopDataWrap<Boolean>>() {
            @Override
            public void end(TopDataWrap<Boolean> booleanTopDataWrap) {
                // True means the server unbound the account; otherwise the server's status_message
                // becomes the failure reason.
                if (booleanTopDataWrap.data) {
                    presenter.onUnboundSuccess();
                } else {
                    presenter.onUnboundFailed(booleanTopDataWrap.status_message);
                }
            }
        }).a(new d() {
            @Override
            public void onError(Throwable t) {
                String errorMsg = ApiHandler.createExceptionHandler(false).handleException(t).getErrorMsg();
                presenter.onUnboundFailed(errorMsg);
            }
        }).h();
    }

    @Override
    public void checkChangePhone(AlipayAuthResult authResult) {
        j.a().d(new CheckMobileCanChangeRequest(authResult.getAuthCode()).startAction()).e(new g<TopDataWrap<String>>() {
            @Override
            public void end(TopDataWrap<String> stringTopDataWrap) {
                // The returned string is passed on unchanged, and the presenter forwards it as
                // auth_result_code when it opens the phone rebinding page.
                presenter.onPhoneCheckSuccess(stringTopDataWrap.data);
            }
        }).a(new d() {
            @Override
            public void onError(Throwable t) {
                String errorMsg = ApiHandler.createExceptionHandler(false).handleException(t).getErrorMsg();
                presenter.onPhoneCheckFailed(errorMsg);
            }
        }).h();
    }

    @Override
    public void requestBind(AlipayAuthResult authResult) {
        j.a().d(new BindAlipayRequest(authResult.getAuthCode()).startAction()).e(new g<TopDataWrap<BindAlipayResponse>>() {
            @Override
            public void end(TopDataWrap<BindAlipayResponse> bindAlipayResponseWrap) {
                // biz_success decides the branch. On failure the server's HighLightError is passed
                // on whole so the presenter can choose which dialog to show.
                if (bindAlipayResponseWrap.data.biz_success) {
                    presenter.onBoundSuccess(bindAlipayResponseWrap.data.biz_data);
                } else {
                    presenter.onBoundFailed(bindAlipayResponseWrap.data.courier_error_dto);
                }
            }
        }).a(new d() {
            @Override
            public void onError(Throwable t) {
                String errorMsg = ApiHandler.createExceptionHandler(false).handleException(t).getErrorMsg();
                // Transport errors are wrapped in a HighLightError so onBoundFailed always
                // receives one type, for both server and network failures.
                presenter.onBoundFailed(new HighLightError(errorMsg));
            }
        }).h();
    }

    @Override
    public void requestAuth(final Activity activity, final String sign) {
        Log.i(TAG, "支付宝拉起SDK： " + sign);
        /**
         * 需要异步执行
         */
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {

                // Lowers this thread's priority so the blocking SDK call competes less with UI
                // work.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                String result = authTask.auth(sign, false);

                // The result string is handed to mHandler, so the parsing and presenter callbacks
                // run on the handler's thread, not on this worker thread.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Builds the sign request parameters in a TreeMap, so the keys stay in sorted order. A new
     * random target_id is added on each call.
     */
    private TreeMap<String, String> getSignParams() {
        TreeMap<String, String> signParams = new TreeMap<>();
        signParams.put("method", "milavan.yima.alipay.auth.sign");
        //这里带入一个随机数
        signParams.put("target_id", UUID.randomUUID().toString());
        return signParams;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this model, and
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    try {
                        String result = (String) msg.obj;

                        Log.i(TAG, "allipay auth result received");
                        // Splits the raw SDK string into status, result code, memo and auth code.
                        AlipayAuthResult authResult = new AlipayAuthResult(result);
                        String resultStatus = authResult.getResultStatus();
                        // resultStatus 为“9000”且result_code 为“200”代表授权成功
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            presenter.onAuthSuccess(authResult);
                        } else {
                            // On any other status or code, the SDK memo is the message shown to
                            // the user.
                            presenter.onAuthFailed(authResult.getMemo());
                            Log.w(TAG,"Alipay authResult: "+authResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                default:
                    break;
            }
        }
    };

}
