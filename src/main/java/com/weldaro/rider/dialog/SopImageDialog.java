/*
 * Activity shown as a blocking image notice that a rider must acknowledge by checking in.
 * initViews reads the image URL, the click-through URL and a reading time from the launching
 * intent, then loads the image. When a reading time is given, it runs a one-second countdown that
 * keeps the close button disabled. Pressing close sends the check-in request, and only a true
 * reply shows a toast, posts a success message on the channelEvent channel and finishes the
 * activity. Back presses are ignored, and initViews expects imageView and closeView to be bound
 * before it runs.
 */
package com.weldaro.rider.dialog;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.AndroidOkHttpClient;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.WeexFeedback;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.ExpressBffRpcApi;
import com.weldaro.rider.util.NetworkUtils;
import com.taobao.phenix.intf.Phenix;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

public class SopImageDialog extends BaseActivity {
    ImageView imageView;

    TextView closeView;
    /**
     * Used both as the name of the notify channel and as the channel field of the posted feedback.
     */
    private String channelEvent = "cangpeiCheckIn";

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Created with no looper argument, so messages are handled on the thread that builds the
     * activity. The timer thread only posts to this handler, and every view update happens here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                updateTime();
            }
        }
    };
    /**
     * The first tick comes after one second, then one tick follows each second.
     */
    private long delay = 1000;
    private long period = 1000;
    private String picUrl;
    private String picClickUrl;

    private int readTime;
    /**
     * Seconds left on the countdown. The timer thread decrements it, and the handler's thread
     * reads it.
     */
    private int restSeconds;

    void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            picUrl = intent.getStringExtra("MASK_PIC_URL");
            picClickUrl = intent.getStringExtra("MASK_PIC_CLICK_URL");
            // Defaults to 0 when the extra is missing. That skips the countdown entirely and
            // leaves closeView as the layout defines it.
            readTime = intent.getIntExtra("sop_read_time", 0);
        }
        if (!TextUtils.isEmpty(picUrl)) {
            Phenix.instance().load(picUrl).into(imageView);
        }
        // Worked example with readTime 3: the label shows 3 now, then 2 and 1 after the next two
        // seconds. At the third tick restSeconds reaches 0 and the button becomes enabled with the
        // plain label. The fourth tick drives it to -1, shows the plain label again and stops the
        // timer.
        if (readTime > 0) {
            restSeconds = readTime;
            updateTime();
            startTimer();
        }
        (checkInExcutor = new RpcExcutor<Boolean>(this, 0, false) {
            @Override
            public Call excute(Object... params) {
                // Each start builds a fresh API client and passes the current city and rider ids.
                return ApiClient.createExpressAgentApi(ExpressBffRpcApi.class, userAgentProvider)
                        .checkIn(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(Boolean value, Object... params) {
                // A false reply does nothing and leaves the activity open, so the rider can press
                // close again.
                if (value) {
                    SopImageDialog.this.toast("签到成功");
                    WeexFeedback feedback = new WeexFeedback();
                    feedback.channel = channelEvent;
                    feedback.result = "success";
                    // The feedback is serialized to JSON and posted under channelEvent, so
                    // listeners on that channel learn that the check-in succeeded.
                    NativeNotifyModule.getInstance().postMessage(channelEvent, JsonUtils.toJSONString(feedback));

                    SopImageDialog.this.finish();

                }
            }

            @Override
            public void onRpcException(int code, String msg, String returnValue, Object... params) {
                SopImageDialog.this.toast(msg);
            }
        }).setShowProgressDialog(false);
        checkInExcutor.setShowNetworkErrorView(false);
    }

    @Override
    public void onBackPressed() {

    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.dwd_close_view:
                close();
                break;
            case R.id.dwd_image_view:
                // With no click-through URL, taps on the image are ignored.
                if (TextUtils.isEmpty(picClickUrl)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, WebviewActivity_.class);
                intent.putExtra("WEBVIEW_TYPE", 10018);
                intent.putExtra("WEBVIEW_URL", picClickUrl);
                startActivity(intent);
                break;
        }
    }


    private void startTimer() {
        // The timer and task are created lazily. stopTime nulls both, so a later start builds new
        // ones instead of rescheduling a cancelled task, which Timer rejects.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer's own thread, so it only changes the counter and posts a
                    // message, and never touches views.
                    restSeconds--;
                    sendMessage();
                    if (restSeconds < 0) {
                        stopTime();
                    }
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, delay, period);
        }

    }


    private void sendMessage() {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }


    private void updateTime() {
        // A positive count shows the formatted countdown label and disables the button. Zero or
        // below restores the plain label and enables the button.
        if (restSeconds > 0) {
            StringBuffer content = new StringBuffer(String.format(getString(R.string.dwd_i_know_with_timer), restSeconds));
            closeView.setText(content);
            closeView.setEnabled(false);
        } else {
            closeView.setText(getString(R.string.i_know));
            closeView.setEnabled(true);
        }

    }


    /**
     * Synchronized because both the timer thread and onDestroy on the activity's thread call it.
     */
    private synchronized void stopTime() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

    }

    @Override
    protected void onDestroy() {
        stopTime();
        // Drops pending tick messages so that updateTime cannot run against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private RpcExcutor<Boolean> checkInExcutor;

    private void close() {
        // Null until initViews runs.
        if (checkInExcutor != null) {
            checkInExcutor.start();
        }
    }

    /**
     * Builds the user-agent string for the check-in client from the app version, network type,
     * rider id, token, city id and URL-encoded rider name. If the name is empty or cannot be
     * encoded, an empty name is sent.
     */
    private AndroidOkHttpClient.UserAgentProvider userAgentProvider = () -> {
        String riderName = "";
        if (!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderName())) {
            try {
                riderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String content = String.format("SAMPLECOURIER RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s"
                , PhoneUtils.getAppVersion(DwdRiderApplication.getInstance())
                , URLEncoder.encode(NetworkUtils.getCurrentNetworkType(DwdRiderApplication.getInstance()))
                , DwdRiderApplication.getInstance().getRiderId()
                , DwdRiderApplication.getInstance().getToken()
                , DwdRiderApplication.getInstance().getCityId()
                , riderName
        );
        return content;
    };
}
