/*
 * Carries out the network and SDK steps of Alipay binding and reports each outcome to the
 * presenter, which setPresenter must supply before any call. loadSign fetches an auth sign string;
 * requestAuth runs the blocking Alipay AuthTask on a new thread and posts the raw result to
 * mHandler, which parses it on the thread that created the model and routes it to success, cancel
 * or failure. requestBind and requestUnbind send the returned auth code together with the
 * presenter's session code.
 */
package com.milavan.login.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.HighLightError;
import com.milavan.login.api.request.BindAlipayRequest;
import com.milavan.login.api.request.GetAlipaySignRequest;
import com.milavan.login.api.request.UnBindAlipayRequest;
import com.milavan.login.api.response.BindAlipayResponse;
import com.milavan.login.support.CNLog;
import com.milavan.sdk.top.model.TopDataWrap;

import java.util.UUID;

import workflow.a.a;
import workflow.a.g;
import workflow.d;
import workflow.j;

public class BindAlipayModel implements BindAlipayContract.Model {

    private static final String TAG = "BindAlipayModel";
    private BindAlipayContract.Presenter presenter;
    // 支付宝授权
    public static final int SDK_AUTH_FLAG = 1;

    @Override
    public void setPresenter(BindAlipayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSign() {
        // Each call sends a fresh random UUID string with the request; the sign in the response
        // data goes to onSignSuccess and is also returned as the chained value.
        j.a().d(new GetAlipaySignRequest(UUID.randomUUID().toString()).startAction())
         .e(new a<TopDataWrap<String>, String>() {
             @Override
             public String call(TopDataWrap<String> bean) {
                 String result = bean.data;
                 presenter.onSignSuccess(result);
                 return result;
             }
         })
         .a(new d() {
             @Override
             public void onError(Throwable e) {
                 // The message may be null and is passed through as is.
                 String msg = e.getMessage();
                 presenter.onSignFailed(msg);
             }
         })
         .h();
    }

    @Override
    public void requestUnbind(AlipayAuthResult result) {
        j.a().d(new UnBindAlipayRequest(result.getAuthCode(), presenter.getSession()).startAction())
         .e(new g<TopDataWrap<Boolean>>() {
             @Override
             public void end(TopDataWrap<Boolean> bean) {
                 // The Boolean data is unboxed; false reports the server's status message as the
                 // failure text.
                 if (bean.data) {
                     presenter.onUnboundSuccess();
                 } else {
                     presenter.onUnboundFailed(bean.status_message);
                 }
             }
         })
         .a(new d() {
             @Override
             public void onError(Throwable e) {
                 String msg = e.getMessage();
                 presenter.onUnboundFailed(msg);
             }
         })
         .h();
    }

    @Override
    public void requestBind(AlipayAuthResult result) {

        j.a().d(new BindAlipayRequest(result.getAuthCode(), presenter.getSession()).startAction())
         .e(new g<TopDataWrap<BindAlipayResponse>>() {
             @Override
             public void end(TopDataWrap<BindAlipayResponse> bean) {
                 // A business failure forwards the server's error object, while a transport error
                 // is wrapped in HighLightError below, so the presenter's onBoundFailed handles
                 // both with one type.
                 if (bean.data.biz_success) {
                     presenter.onBoundSuccess(bean.data.biz_data);
                 } else {
                     presenter.onBoundFailed(bean.data.courier_error_dto);
                 }
             }
         })
         .a(new d() {
             @Override
             public void onError(Throwable e) {
                 presenter.onBoundFailed(new HighLightError(e));
             }
         })
         .h();
    }

    @Override
    public void requestAuth(final Activity activity, final String authInfo) {
        CNLog.i("支付宝拉起SDK： " + authInfo);
        Runnable authRunnable = new Runnable() {

            public void run() {
                // 构造AuthTask 对象
                // 调用授权接口，获取授权结果
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                AuthTask authTask = new AuthTask(activity);
                String result = authTask.auth(authInfo, false);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                // Posting to the handler moves the result back to the handler's thread before any
                // presenter callback runs.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SDK_AUTH_FLAG: {
                try {
                    String rawResult = (String) msg.obj;
                    CNLog.i("allipay auth: " + rawResult);
                    AlipayAuthResult authResult = new AlipayAuthResult(rawResult);
                    String resultStatus = authResult.getResultStatus();

                    // Success needs both the status and the result code to match; the cancel
                    // status is checked next, and every other outcome is reported as failure with
                    // the memo text.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(),
                            "200")) {
                        // 授权成功
                        presenter.onAuthSuccess(authResult);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // "用户中途取消"
                        presenter.onAuthCancel(authResult.getMemo());
                        CNLog.w("Alipay authResult: " + authResult);
                    } else {
                        // "授权失败"
                        presenter.onAuthFailed(authResult.getMemo());
                        CNLog.w("Alipay authResult: " + authResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
            }
        }

    };

}
