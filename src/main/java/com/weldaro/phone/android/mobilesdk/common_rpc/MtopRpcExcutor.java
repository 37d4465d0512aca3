package com.weldaro.phone.android.mobilesdk.common_rpc;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cnmtop.CNMtopNetwork;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.milavan.wireless.cnmtop.ICNMtopResultListener;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.ActivityResponsable;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends the gateway request built by {@link #excute(Object...)} and converts the answer's data
 * to the result class; failures arrive in {@link #onRpcException} with the gateway's retCode as
 * code (when numeric) and its retMsg as message and detail. On a screen it can show the progress
 * dialog while it runs.
 */
public abstract class MtopRpcExcutor<Result> {

    public static final int MTOP_ERROR = -2;

    protected Context mContext;
    protected Class<Result> resultClass;
    protected View networkErrorView;
    protected ApiListener apiListener;
    private boolean showProgressDialog = true;
    private String progressText;

    public MtopRpcExcutor(Context context, Class<Result> resultClass) {
        this(context, resultClass, null);
    }

    public MtopRpcExcutor(Context context, Class<Result> resultClass, View networkErrorView) {
        this.mContext = context;
        this.resultClass = resultClass;
        this.networkErrorView = networkErrorView;
    }

    public abstract CNMtopRequest excute(Object... params);

    /** Hands the result to the listener given with start, if any. */
    @SuppressWarnings("unchecked")
    public void onRpcFinish(Result result, Object... params) {
        if (apiListener != null) {
            apiListener.onRpcFinish(result, params);
        }
    }

    /** Hands the error to the listener given with start; without one the screen toasts the message. */
    public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
        if (apiListener != null) {
            apiListener.onRpcException(errorCode, errorMsg, detail, params);
        } else if (mContext instanceof ActivityResponsable) {
            ((ActivityResponsable) mContext).toast(errorMsg);
        }
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public void start(ApiListener listener, Object... params) {
        this.apiListener = listener;
        start(params);
    }

    public void start(final Object... params) {
        CNMtopRequest request = excute(params);
        if (request == null) {
            return;
        }
        showProgress(true);
        CNMtopNetwork.getInstance().startRequest(request, new ICNMtopResultListener() {
            @Override
            public void onSuccess(MtopResponse response) {
                showProgress(false);
                Result result = null;
                try {
                    if (response != null && response.getDataJsonObject() != null) {
                        result = JSON.parseObject(response.getDataJsonObject().toString(), resultClass);
                    }
                } catch (Exception e) {
                    onRpcException(MTOP_ERROR, e.getMessage(), null, params);
                    return;
                }
                onRpcFinish(result, params);
            }

            @Override
            public void onFail(MtopResponse response) {
                showProgress(false);
                if (networkErrorView != null && response != null && response.isNetworkError()) {
                    networkErrorView.setVisibility(View.VISIBLE);
                }
                // A numeric retCode (the gateway's business code, e.g. 9020) is the error code; any other is MTOP_ERROR.
                String code = response == null ? null : response.getRetCode();
                String msg = response == null ? null : response.getRetMsg();
                onRpcException(code != null && code.matches("\\d{1,9}") ? Integer.parseInt(code) : MTOP_ERROR, msg, msg, params);
            }
        });
    }

    private void showProgress(boolean show) {
        if (!showProgressDialog || !(mContext instanceof ActivityResponsable)) {
            return;
        }
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (show) {
            ((ActivityResponsable) mContext).showProgressDialog(progressText);
        } else {
            ((ActivityResponsable) mContext).dismissProgressDialog();
        }
    }
}
