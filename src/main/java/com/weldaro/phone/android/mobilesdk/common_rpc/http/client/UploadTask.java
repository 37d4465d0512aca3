/*
 * Runs a file upload off the main thread and reports the outcome through a Handler. onPreExecute
 * may show a progress dialog, and doInBackground calls upload. upload passes its three arguments
 * to UploadClient and parses the JSON reply into a CommonResult. onPostExecute hands that result
 * to handleResult, which dismisses the dialog, shows toasts and sends one message. Mode 5
 * suppresses all dialog and toast output but still sends the message.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http.client;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.CommonResult;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.ActivityResponsable;

import java.util.Map;

public class UploadTask extends AsyncTask<Object, Integer, CommonResult> {

    private Handler handler;
    private int mode;
    private ActivityResponsable activity;
    private String progressMessage;
    @SuppressWarnings("unchecked")
    @Override
    protected CommonResult doInBackground(Object... params) {
        return upload(params);
    }

    public UploadTask(Activity activity, Handler handler, int mode) {
        // activity stays null unless it implements ActivityResponsable, and every UI call below
        // checks for that, so any Activity or null is accepted.
        if (null != activity && activity instanceof ActivityResponsable) {
            this.activity = (ActivityResponsable) activity;
        }
        this.handler = handler;
        this.mode = mode;
        this.progressMessage = "";
    }

    public UploadTask(Activity activity, Handler handler, int mode, String message) {
        if (null != activity && activity instanceof ActivityResponsable) {
            this.activity = (ActivityResponsable) activity;
        }
        this.handler = handler;
        this.mode = mode;
        this.progressMessage = message;
    }

    /**
     * params: 两个Map和一个String, 交给UploadClient上传
     *
     * @param params
     * @return 解析后的结果, 失败时为null
     */
    protected CommonResult upload(Object... params) {
        CommonResult result = null;
        // params must be two Maps followed by a String. A wrong count or type, an upload error or
        // unparseable JSON is caught and yields null.
        try {
            String responseStr = UploadClient.uploadFile((Map) params[0],
                    (Map) params[1], (String) params[2]);
            result = JsonUtils.fromJson(responseStr, CommonResult.class);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 上传完毕,处理返回值.
     *
     * @param result
     */
    protected void handleResult(CommonResult result) {

        Bundle data = null;
        // The message is sent even when result is null, so the receiver learns the outcome of
        // every upload.
        Message msg = Message.obtain();

        // mode 5 runs without progress dialog and toasts
        if (mode != 5) {
            if (activity != null) {
                activity.dismissProgressDialog();
            }
            if (null != result) {

                // Example: status 1 with data "a" puts "a" under both httpImgUrl and
                // httpImgBackUrl. Status 0 with an empty msg and errorMsg "e" shows "e" as a long
                // toast.
                if (result.status == 1 && result.data != null) {
                    data = new Bundle();
                    data.putString("httpImgUrl", (String) result.data);
                    data.putString("httpImgBackUrl", (String) result.data);
                    msg.setData(data);
                    if (activity != null) {
                        activity.toast("上传成功", Toast.LENGTH_SHORT);
                    }
                } else {
                    //提示错误
                    if (!TextUtils.isEmpty(result.msg)) {
                        if (activity != null) {
                            activity.toast(result.msg, Toast.LENGTH_LONG);
                        }
                    } else if (!TextUtils.isEmpty(result.errorMsg)) {
                        if (activity != null) {
                            activity.toast(result.errorMsg, Toast.LENGTH_LONG);
                        }
                    }

                }
            }
        }

        // The receiver gets arg1 101, obj a Boolean that is true only for status 1 with non-null
        // data, and arg2 the mode. handler must not be null.
        msg.arg1 = 101;

        Boolean success = false;
        if (result != null) {
            if (result.data != null && result.status == 1) {
                success = true;
            }
        }
        msg.obj = success;
        msg.arg2 = mode;
        handler.sendMessage(msg);
    }

    @Override
    protected void onPreExecute() {

        if (activity != null && mode != 5) {
            if (TextUtils.isEmpty(progressMessage)) {
                activity.showProgressDialog("上传中...");
            } else {
                activity.showProgressDialog(progressMessage);
            }
        }

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    @Override
    protected void onPostExecute(CommonResult result) {
        handleResult(result);
    }

    /**
     * 更新进度
     *
     * @param params
     */
    protected void updateProgress(Integer... params) {

    }
}
