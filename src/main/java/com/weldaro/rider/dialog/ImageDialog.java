/*
 * Shows a blocking notice screen whose image and link come from a JSON notice passed in the
 * launching intent. initViews runs once the views are bound. It parses the notice into a field,
 * loads its image, and can start a countdown that keeps the confirm text unclickable until it
 * ends. onClick then either just closes, or appends tracking parameters to the notice link and
 * opens it in a Windvane or web-view screen before finishing. Only the Windvane path reports the
 * notice as read, through readback.
 */
package com.weldaro.rider.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.cnwindvan.container.WindvaneActivity;
import com.weldaro.phone.android.mobilesdk.common_util.GreyViewUtils;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.ForceReadNotify;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.VerifyCodeTimer;
import com.taobao.phenix.intf.Phenix;

import retrofit2.Call;

public class ImageDialog extends BaseActivity {
    ImageView imageView;

    TextView tvEnsure;

    /**
     * Countdown length from the "readTime" extra; 0 or less means no countdown, so the confirm
     * text keeps whatever clickable state it already has.
     */
    private int readTime = 0;

    /**
     * Set only when the "force_read_notify" extra is non-empty; while it is null, onClick treats
     * the image and the confirm text as plain close buttons.
     */
    private ForceReadNotify forceReadNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Greys the whole window's root view; this runs before the layout is set, so the content
        // is attached beneath an already treated root.
        GreyViewUtils.showGrey(getWindow().getDecorView());
    }

    /**
     * Dereferences imageView and tvEnsure, so it must run only after the layout has been set and
     * those fields bound.
     */
    void initViews(){
        Intent intent = getIntent();
        if(intent != null){
            String notifyJson = intent.getStringExtra("force_read_notify");
            boolean isTransBg = intent.getBooleanExtra("transparent_bg", false);
            readTime = intent.getIntExtra("readTime", 0);
            // With "transparent_bg" true the image view's background is cleared; otherwise the
            // layout's background stays.
            if(isTransBg){
                imageView.setBackgroundResource(R.color.transparent);
            }
            if(!TextUtils.isEmpty(notifyJson)) {
                forceReadNotify = JsonUtils.parseObject(notifyJson, ForceReadNotify.class);
                // The image is loaded only when the parsed notice has a non-empty imageUrl;
                // otherwise the view keeps its layout content.
                if(forceReadNotify != null && !TextUtils.isEmpty(forceReadNotify.imageUrl)) {
                    Phenix.instance().load(forceReadNotify.imageUrl).into(imageView);
                }
            }
            if(readTime > 0) {
                // The start callback locks the confirm text. The finish callback unlocks it and
                // replaces the countdown text with "我知道了". Between the two, onClick ignores taps
                // on both the image and the confirm text.
                VerifyCodeTimer.timeCountDown(this, tvEnsure, readTime, R.string.dwd_timer_count_down, new VerifyCodeTimer.OnTimerChangeListener() {
                    @Override
                    public void onStartCountDown() {
                        if(tvEnsure != null) {
                            tvEnsure.setClickable(false);
                        }
                    }

                    @Override
                    public void onFinishCountDown() {
                        if(tvEnsure != null) {
                            tvEnsure.setClickable(true);
                            tvEnsure.setText("我知道了");
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back key is ignored; the dialog must be closed explicitly
    }

    void onClick(View v){
        int id = v.getId();
        if(id == R.id.dwd_close_icon_view){
            finish();
        }else if(id == R.id.dwd_image_view || id == R.id.tv_ensure){
            // The image and the confirm text both depend on the confirm text's clickable state, so
            // neither responds during the countdown; the close icon never checks it.
            if(!tvEnsure.isClickable()) return;
            if(forceReadNotify == null || TextUtils.isEmpty(forceReadNotify.url)){
                finish();
                return;
            }
            String url = forceReadNotify.url;
            if(TextUtils.isEmpty(url)){
                finish();
                return;
            }
            if(url.contains("?")) {
                url += "&_from=2";
            }else{
                url += "?_from=2";
            }

            String siteId = DwdRiderApplication.getInstance().getSiteId();
            if(!TextUtils.isEmpty(siteId)){
                url += "&siteId=";
                url += siteId;
            }

            if(url.startsWith("windvane:")) {
                String[] splits = url.split("windvane:");
                Intent intent = new Intent(this, WindvaneActivity.class);
                intent.putExtra("url", splits[1]);
                startActivity(intent);
                readback(forceReadNotify.id);
            }else {
                // The web-view branch hands the notice id and title to WebviewActivity_ and sends
                // no read report from here.
                Intent intent = new Intent();
                intent.setClass(this, WebviewActivity_.class);
                intent.putExtra("WEBVIEW_TYPE", 10018);
                intent.putExtra("WEBVIEW_URL", url);
                intent.putExtra("WEBVIEW_TITLENAME_URL", forceReadNotify.title);
                intent.putExtra("NOTIFICATION_ID", forceReadNotify.id);
                startActivity(intent);
            }
            // Both branches close this screen after starting the target, so returning from the
            // link skips the notice.
            finish();
        }
    }

    /**
     * Sends a readNotification RPC with the application's city and rider ids plus the notice id.
     * An empty id sends nothing, and the result is ignored.
     */
    private void readback(String id){
        if(TextUtils.isEmpty(id))return;
        new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call<SuccessResult> excute(Object... param) {
                return rpcApi.readNotification(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), (String)param[0]);
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... param) {
            }
        }.start(id);
    }
}
