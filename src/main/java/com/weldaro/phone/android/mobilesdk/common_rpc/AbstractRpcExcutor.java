package com.weldaro.phone.android.mobilesdk.common_rpc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.R;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.exception.RpcException;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.ActivityResponsable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs one retrofit call built by {@link #excute(Object...)} and hands the outcome to
 * {@link #onRpcFinish} or, for errors, {@link #onSessionException} / {@link #onRpcException}.
 * start() may run calls side by side; startSync() ignores a start while its call is running.
 * On a screen it can show the progress dialog while it runs, and after a network failure a notice
 * dropped down under the view the screen hands on (its title bar); the view itself stays as it is.
 */
public abstract class AbstractRpcExcutor<Result> {

    /** Code for failures before any answer of the server (no network, timeout ...). */
    public static final int NETWORK_ERROR = -1;

    /** Results reach the listeners on the main thread, as Retrofit hands them on a device. */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Context mContext;
    private Activity mActivity;
    /** The view the network error notice drops down under. */
    protected View networkErrorView;
    private PopupWindow networkErrorTip;
    protected ApiListener apiListener;

    private boolean showProgressDialog = true;
    private boolean showNetworkErrorView = true;
    private String progressText;
    private volatile boolean running;
    private volatile boolean released;
    private Call<Result> currentCall;
    private final List<Call<Result>> runningCalls = new ArrayList<>();

    public AbstractRpcExcutor(Context context) {
        this.mContext = context;
        this.showProgressDialog = false;
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }

    public AbstractRpcExcutor(Activity activity, int dialog) {
        this.mContext = activity;
        this.mActivity = activity;
        this.showProgressDialog = dialog == 0;
    }

    public AbstractRpcExcutor(Activity activity, View networkErrorView) {
        this.mContext = activity;
        this.mActivity = activity;
        this.networkErrorView = networkErrorView;
    }

    public abstract Call<Result> excute(Object... params);

    /** Hands the result to the listener given with startApi, if any. */
    @SuppressWarnings("unchecked")
    public void onRpcFinish(Result result, Object... params) {
        if (apiListener != null) {
            apiListener.onRpcFinish(result, params);
        }
    }

    /** Hands the error to the listener given with startApi; without one the screen toasts the message. */
    public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
        if (apiListener != null) {
            apiListener.onRpcException(errorCode, errorMsg, detail, params);
        } else if (mActivity instanceof ActivityResponsable && !mActivity.isFinishing()) {
            ((ActivityResponsable) mActivity).toast(errorMsg);
        }
    }

    /** Errors answered by the server; subclasses pick out session errors, the rest go to onRpcException. */
    public void onSessionException(int errorCode, String errorMsg, String detail, Object... params) {
        onRpcException(errorCode, errorMsg, detail, params);
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }

    public void setShowNetworkErrorView(boolean showNetworkErrorView) {
        this.showNetworkErrorView = showNetworkErrorView;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public boolean isRunning() {
        return running;
    }

    public void start(Object... params) {
        run(params);
    }

    public void startSync(Object... params) {
        if (running) {
            return;
        }
        run(params);
    }

    public void startApi(ApiListener listener, Object... params) {
        this.apiListener = listener;
        start(params);
    }

    public void startApiSync(ApiListener listener, Object... params) {
        if (running) {
            return;
        }
        this.apiListener = listener;
        run(params);
    }

    /** Cancels the running call; no further results are delivered. */
    public void release() {
        released = true;
        for (Call<Result> c : new ArrayList<>(runningCalls)) {
            c.cancel();
        }
        hideProgress();
        hideNetworkError();
    }

    private void run(final Object... params) {
        released = false;
        final Call<Result> call;
        try {
            call = excute(params);
        } catch (Exception e) {
            onRpcException(NETWORK_ERROR, e.getMessage(), null, params);
            return;
        }
        if (call == null) {
            return;
        }
        running = true;
        currentCall = call;
        runningCalls.add(call);
        showProgress();
        hideNetworkError();
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(final Call<Result> c, final Response<Result> response) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    MAIN.post(() -> onResponse(c, response));
                    return;
                }
                runningCalls.remove(call);
                finish();
                if (released) {
                    return;
                }
                if (response.isSuccessful()) {
                    onRpcFinish(response.body(), params);
                } else {
                    onRpcException(response.code(), response.message(), null, params);
                }
            }

            @Override
            public void onFailure(final Call<Result> c, final Throwable t) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    MAIN.post(() -> onFailure(c, t));
                    return;
                }
                runningCalls.remove(call);
                finish();
                if (released || c.isCanceled()) {
                    return;
                }
                if (t instanceof RpcException) {
                    RpcException e = (RpcException) t;
                    onSessionException(e.getCode(), e.getErrorMsg(), e.getDetail(), params);
                } else {
                    if (showNetworkErrorView && networkErrorView != null) {
                        showNetworkError();
                    }
                    onRpcException(NETWORK_ERROR, t.getMessage(), null, params);
                }
            }
        });
    }

    private void finish() {
        running = !runningCalls.isEmpty();
        currentCall = running ? runningCalls.get(runningCalls.size() - 1) : null;
        if (!running) {
            hideProgress();
        }
    }

    private void showNetworkError() {
        if (mActivity == null || mActivity.isFinishing() || networkErrorView.getWindowToken() == null) {
            return;
        }
        hideNetworkError();
        TextView notice = new TextView(mActivity);
        notice.setText(R.string.network_error);
        notice.setGravity(Gravity.CENTER);
        notice.setPadding(0, 24, 0, 24);
        notice.setBackgroundColor(0xFFFFF0E0);
        networkErrorTip = new PopupWindow(notice, networkErrorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        networkErrorTip.setOutsideTouchable(true);
        networkErrorTip.showAsDropDown(networkErrorView);
    }

    private void hideNetworkError() {
        if (networkErrorTip != null) {
            networkErrorTip.dismiss();
            networkErrorTip = null;
        }
    }

    private void showProgress() {
        if (showProgressDialog && mActivity instanceof ActivityResponsable && !mActivity.isFinishing()) {
            ((ActivityResponsable) mActivity).showProgressDialog(progressText);
        }
    }

    private void hideProgress() {
        if (showProgressDialog && mActivity instanceof ActivityResponsable) {
            ((ActivityResponsable) mActivity).dismissProgressDialog();
        }
    }
}
