/*
 * Shows the rider rules web page and makes the rider wait before confirming. setupViews loads the
 * rules URL into a WebView with JavaScript on; the progress callback drives the progress bar and,
 * when the page first reaches 100, reveals the read button and starts a 20-second countdown on the
 * main-thread handler. Back presses do nothing, so the page closes only through alreadyRead, which
 * marks the rules as read and opens the launcher, or through the finish broadcast registered in
 * onCreate and unregistered in onDestroy.
 */
package com.weldaro.rider.activity.personal;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.preference.SharedPrefUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.UrlShared;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * 骑手规则页
 *
 */
@EActivity(R.layout.dwd_rider_rule)
public class RiderRuleActivity extends BaseActivity {

    @ViewById(R.id.dwd_webview)
    WebView webView;

    @ViewById(R.id.dwd_rider_rule_progressBar)
    ProgressBar progressBar;

    @ViewById(R.id.action_bar)
    TitleBar titleBar;

    @ViewById(R.id.dwd_rider_rule_read_view)
    TextView readTextView;


    @ViewById(R.id.dwd_read_layout)
    View readLayout;

    @StringRes(R.string.loading)
    String loadingText;
    @StringRes(R.string.dwd_rules_title)
    String rulesTitle;
    @StringRes(R.string.dwd_read_rule_time)
    String readTimeFormat;
    @StringRes(R.string.dwd_read_rule)
    String readRuleText;

    /**
     * Seconds left before the read button is enabled; countdownTask shows the value, then
     * decrements it.
     */
    private int countdownSeconds = 20;
    private Handler handler = new Handler();
    /**
     * Keeps the countdown to a single start, even if the page reaches 100 again after a reload.
     */
    private boolean firstLoad = true;

    int tradingAreaId;

    private String riderName;//骑手姓名
    private String identityCard;//骑手身份证号码

    private FinishReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishReceiver = new FinishReceiver();
        // Any broadcast with this action closes the page; the receiver stays registered until
        // onDestroy.
        IntentFilter filter = new IntentFilter("com.weldaro.rider.stop.laucher.action");
        registerReceiver(finishReceiver, filter);
    }

    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    @AfterViews
    void setupViews() {
        DwdRiderApplication.getInstance().pushActivity(this);
        webView.loadUrl(UrlShared.getString(this, "riderBasicWikiUrl"));
        titleBar.setTitleText(loadingText);
        // Hides the title bar's back button, in line with the empty onBackPressed.
        titleBar.setLeftGenericButtonVisiable(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress == 100){
                    titleBar.setTitleText(rulesTitle);
                    progressBar.setVisibility(View.GONE);
                    readLayout.setVisibility(View.VISIBLE);

                    // 第一次加载网页时，数字开始倒数
                    if (firstLoad) {
                        handler.post(countdownTask);
                        firstLoad = false;
                    }

                } else {
                    // A reload after completion brings the bar back before showing the new
                    // progress.
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        Intent intent = getIntent();
        if (intent != null){
            riderName = intent.getStringExtra("riderName");
            identityCard = intent.getStringExtra("identityCard");
            // These extras are only kept to be forwarded by alreadyRead; tradingAreaId falls back
            // to 0 when absent.
            tradingAreaId = intent.getIntExtra("tradingAreaId",0);
        }
    }

    /**
     * Empty, so the system back key cannot leave this page.
     */
    @Override
    public void onBackPressed() {
    }


    public void alreadyRead(View view){
        MobclickAgent.onEvent(this,"read_rider_rule");

        // The key ends with the rider id, so the read flag is kept separately for each rider on
        // the same device.
        SharedPrefUtil.putBoolean(this, "ALREADY_READ_RULE" + DwdRiderApplication.getInstance().getRiderId(this), true);

        // The name, identity card number and trading area from the incoming intent are passed on
        // unchanged to the launcher.
        Intent intent = new Intent(this, LauncherActivity_.class);
        intent.putExtra("riderName", riderName);
        intent.putExtra("identityCard", identityCard);
        intent.putExtra("tradingAreaId", tradingAreaId);

        startActivity(intent);
        finish();
    }


    Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // 剩余时间大于0时继续倒数并禁用按钮；否则，恢复按钮文字并启用按钮
            if (countdownSeconds > 0) {
                // Starting from 20, runs one second apart show 20, 19, ... 1; the 21st run, about
                // 20 seconds after the page finished, finds 0 and enables the button.
                readTextView.setText(String.format(readTimeFormat, countdownSeconds));
                readTextView.setTextColor(getResources().getColor(R.color.ccc_color));
                readTextView.setEnabled(false);

                countdownSeconds--;
                handler.postDelayed(this, 1000);// 一秒后继续
            } else {
                readTextView.setText(readRuleText);
                readTextView.setTextColor(getResources().getColor(R.color.white_color));
                readTextView.setEnabled(true);

                // Restores the full 20 seconds so a later start would count down from the top
                // again.
                countdownSeconds = 20;// 重置
                readTextView.removeCallbacks(this);
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        // Drops a pending countdown so it cannot touch the views after the activity is destroyed.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }
}
