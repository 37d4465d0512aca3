/*
 * Shows a web page in a WebView for appeal and related flows, set up entirely from intent extras
 * read in onCreate. setupViews runs once the views are bound. It loads the url and inflates an
 * appeal menu when APPEAL_STATUS is nonzero. It also wires the title bar, a JavaScript bridge
 * named "selraro", a progress-tracking chrome client and a web client that intercepts navigation.
 * The web client and the bridge hand control back to native screens: a phone dialog, the order
 * cancel dialog, the complaint status screen and the order history list. The appealSucceeded flag
 * is set by URL checks, by the read-notification RPC and by handleBack's callers, and handleBack
 * uses it to decide whether to return a refresh result. The resumed flag is cleared on pause and
 * stop so that bridge calls do nothing while another screen or dialog is in front.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.UrlConfig;
import com.weldaro.rider.manager.OrderCancelManager;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.share.ShareBoard;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import retrofit2.Call;

/**
 * Also acts as the click listener for the appeal button and the appeal info text that setupViews
 * inflates from the view stub.
 */
public class AppealWebviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These package-private view fields are assigned by AppealWebviewActivity_ in onViewChanged
     * before setupViews runs, and are null until then.
     */
    WebView webView;

    TitleBar titleBar;

    private String url;

    private String titleNameUrl;

    /**
     * Screen variant from WEBVIEW_TYPE, 0 when the extra is absent; specific values change title
     * handling, the read RPC, learn tracking and back behaviour.
     */
    private int type;

    /**
     * Text for the title bar's right button, applied only for type 10012 in updateTitle.
     */
    private String rightText;

    /**
     * Initial title; AppealWebviewActivity_ sets it to the loading string before setupViews shows
     * it, and updateTitle replaces it when a page completes.
     */
    String title;
    ProgressBar progressBar;

    String shareTitle;

    String shareContent;

    private ShareBoard shareBoard;

    /**
     * Latches: once true it is never reset, and handleBack then returns RESULT_OK with a refresh
     * extra.
     */
    private boolean appealSucceeded = false;// 是否申诉成功

    /**
     * Set on the first finished page for type 10012; it makes the default back path return
     * RESULT_OK.
     */
    private boolean learnedMakeMoney = false;

    /**
     * Keeps the type 10012 first-load work, including the preference write, to one run per
     * activity instance.
     */
    private int learnCount = 0;

    private String notificationId;

    private String orderId;

    private int initialState = 1;

    private String appealId;

    /**
     * 0 leaves the appeal menu stub uninflated, 1 shows the appeal button, 2 hides the button and
     * makes the info text open the appeal detail.
     */
    private int appealStatus = 0;

    /**
     * Read from the PUBISH_DATA extra and appended to the appeal form URL in openAppealPage.
     */
    private String punishDate;

    /**
     * 阅读消息的rpc
     */
    private RpcExcutor<SuccessResult> readRpc;

    /**
     * 在webviewpause的时候避免客服电话弹出多次
     */
    private boolean resumed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only extras are read here; the views are bound and setupViews runs later, from the
        // subclass's setContentView notification.
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("WEBVIEW_URL");
        titleNameUrl = getIntent().getStringExtra("WEBVIEW_TITLENAME_URL");
        type = getIntent().getIntExtra("WEBVIEW_TYPE", 0);
        rightText = getIntent().getStringExtra("WEBVIEW_RIGHT_TEXT_KEY");
        orderId = getIntent().getStringExtra("orderId");
        appealStatus = getIntent().getIntExtra("APPEAL_STATUS", 0);
        appealId = getIntent().getStringExtra("APPEAL_ID");
        punishDate = getIntent().getStringExtra("PUBISH_DATA");
    }

    void setupViews() {
        webView.loadUrl(url);

        titleBar.setTitleText(title);

        // The stub is inflated only for a nonzero status, so the appeal views exist only in that
        // case and onClick can only receive their ids then.
        if (appealStatus != 0) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.dwd_appeal_menu_viewstub);
            viewStub.inflate();
            Button appeal = (Button) findViewById(R.id.appeal_view);
            TextView appealInfo = (TextView) findViewById(R.id.appeal_info_view);
            if (1 == appealStatus) {
                appeal.setVisibility(View.VISIBLE);
                appeal.setOnClickListener(this);
                appealInfo.setText(getString(R.string.dwd_can_appeal));
            } else if (2 == appealStatus) {
                appeal.setVisibility(View.GONE);
                appealInfo.setText(getString(R.string.dwd_check_appeal_detail));
                appealInfo.setOnClickListener(this);
            }
        }
        // The on-screen back button shares handleBack with the hardware back key, so both follow
        // the same priority order.
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppealWebviewActivity.this.handleBack();
            }
        });

        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rider id is concatenated directly onto the stored makeMoneyUrl value, with
                // no separator added.
                webView.loadUrl(UrlShared.getUrl(AppealWebviewActivity.this,
                        "makeMoneyUrl")
                        + DwdRiderApplication.getInstance().getRiderId());
            }
        });
        // Must come before any page completes, because the chrome client calls readRpc.start at
        // 100 percent progress.
        initRpc();
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach JavaScriptObject as the global "selraro"; only its
        // @JavascriptInterface methods are callable from the page.
        webView.addJavascriptInterface(new JavaScriptObject(this), "selraro");
        // 设置webview属性,能够执行Javascript脚本

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent the title is refreshed and the bar hidden; for types 10016 and
                // 10018 the notification is also reported as read.
                if (newProgress == 100) {
                    updateTitle(view);
                    progressBar.setVisibility(View.GONE);
                    if (type == 10016
                            || type == 10018) {
                        // The id is fetched from the intent only at this point and is passed to
                        // the RPC as is, even when the extra is missing and the id is null.
                        notificationId = getIntent().getStringExtra("NOTIFICATION_ID");
                        readRpc.start(notificationId);
                    }
                } else {
                    // When a new load starts after the bar was hidden, it is shown again before
                    // the progress value is set.
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        }); // 设置网页加载的进度条

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing "shareFriend" anywhere opens the share board with share way 1
                // instead of navigating.
                if (url.contains("shareFriend")) {
                    MobclickAgent.onEvent(AppealWebviewActivity.this, "invite_share");
                    shareBoard = new ShareBoard(AppealWebviewActivity.this);
                    shareBoard.setShareWay(1);
                    shareBoard.show();
                    return true;
                }

                // tel: links open a confirm dialog. Other links load in this same WebView, except
                // when isAppealSucceedUrl returns true; those fall through to the default
                // handling. The flag latches, so after a success URL has been seen, every later
                // non-tel link takes that default path.
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    callPhone(url);
                    return true;
                } else if (isAppealSucceedUrl(url)) {

                } else {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // For types 10026 and 10028, once there is back history, the title follows the
                // current page's title.
                if ((type == 10026 || type == 10028)
                        && view.canGoBack()) {
                    titleBar.setTitleText(view.getTitle());
                }
                // The first finished page for type 10012 marks the lesson as learned, both for
                // this result and in the shared preference has_learn_make_money.
                if (type == 10012
                        && learnCount == 0) {
                    learnCount++;
                    learnedMakeMoney = true;
                    ShareStoreHelper.putBoolean(AppealWebviewActivity.this,
                            "has_learn_make_money", true);
                }
                // The return value is ignored; the call only latches appealSucceeded. It runs at
                // both start and finish of a load.
                isAppealSucceedUrl(url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isAppealSucceedUrl(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view,
                    SslErrorHandler handler, SslError error) {
                // A certificate error always cancels the load; the page is never shown over an
                // invalid connection.
                handler.cancel();
            }

        });
    }

    /**
     * Latches true only for URLs that start with UrlConfig.DWD_H5_IP and contain "test-succeed".
     * After that it returns true for any URL.
     */
    private boolean isAppealSucceedUrl(String url) {
        if (!appealSucceeded && url.startsWith(UrlConfig.DWD_H5_IP) && url.contains("test-succeed")) {
            appealSucceeded = true;
        }
        return appealSucceeded;
    }

    private void callPhone(final String url) {
        // For example, "tel:123" splits into ["tel", "123"] and the dialog shows "123". A bare
        // "tel:" yields one element, so the method returns without a dialog.
        String phone[] = url.split(":");
        if (phone == null || phone.length < 2) {
            return;
        }
        customAlert(phone[1], getString(R.string.call), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AppealWebviewActivity.this,
                        "cancel_order_call");
                dismissAlertDialog();
                // Dials using the whole tel: URL, not the split number.
                PhoneUtils.call(AppealWebviewActivity.this, url);

            }
        }, getString(R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissAlertDialog();

            }
        }, true);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Branch order decides behaviour. Type 10018 always relaunches, even after a success. Any
     * success returns a refresh before type-specific handling. For types 10026, 10012 and 10028,
     * going back in page history takes priority over dismissing an open share board.
     */
    private void handleBack() {
        if (type == 10018) {
            restartToLauncher();
        } else if (appealSucceeded) {
            // The caller receives RESULT_OK with refresh=true; this is the only path that adds an
            // extra.
            Intent intent = new Intent();
            intent.putExtra("refresh", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (type == 10011) {
            customAlert(getString(R.string.dwd_exit_answer),
                    getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            finish();
                        }
                    }, getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    }, true);
        } else if ((type == 10026
                || type == 10012 || type == 10028)
                && webView.canGoBack()) {
            webView.goBack();
        } else if (shareBoard != null && shareBoard.isShowing()) {
            shareBoard.dismiss();
        } else if (type == 10037) {
            // Type 10037 always reports cancellation, even if learnedMakeMoney is set.
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            // Without the learn flag the result is left unset, so the caller gets the default
            // result.
            if (learnedMakeMoney) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    private void initRpc() {
        // When the read-notification RPC reports completion through onRpcFinish, handleResult sets
        // appealSucceeded. Back then returns a refresh.
        readRpc = new RpcExcutor<SuccessResult>(this, 0) {

            @Override
            public void onRpcFinish(SuccessResult result, Object... tag) {
                handleResult(result, tag);
            }

            @Override
            public Call<SuccessResult> excute(Object... params) {
                // params[0] is the notificationId passed to start; the city and rider ids come
                // from the application object at call time.
                return rpcApi.readNotification(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), (String) params[0]);
            }

            public void handleResult(SuccessResult result, Object... tag) {
                AppealWebviewActivity.this.appealSucceeded = true;
            };
        };
        // Marking a notification read runs without a blocking progress dialog.
        readRpc.setShowProgressDialog(false);
    }

    private void restartToLauncher() {
        Intent intent = new Intent(this, LauncherActivity_.class);
        // Every extra of this intent is copied to the launcher, so it receives the same WEBVIEW_*
        // and other keys.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    /**
     * With page history, types 10026, 10012 and 10028 show the page's own title, and type 10012
     * hides its right button. Otherwise the fixed WEBVIEW_TITLENAME_URL title is shown, and type
     * 10012 sets up the right button. AppealWebviewActivity_ overrides this to run on the UI
     * thread.
     */
    void updateTitle(WebView view) {
        if ((type == 10026
                || type == 10012 || type == 10028)
                && view.canGoBack()) {
            titleBar.setTitleText(view.getTitle());
            if ((type == 10012)) {
                titleBar.setGenericButtonVisiable(false);
            }
        } else {
            titleBar.setTitleText(titleNameUrl);
            if (type == 10012) {
                titleBar.setGenericButtonText(rightText);
                titleBar.setGenericButtonBackground(0);
                titleBar.setGenericButtonVisiable(true);
                titleBar.setGenericButtonTextColor(getResources().getColor(
                        R.color.black_color));
                titleBar.setGenericButtonTextSize(14);
            }
        }

    }

    public class JavaScriptInterface {
        @JavascriptInterface
        public void gotoHome() {
            appealSucceeded = true;
            handleBack();
        }
    }

    public class JavaScriptObject {
        /**
         * Stored but not read; the bridge methods use the enclosing activity directly.
         */
        Context context;

        /**
         * Instantiate the interface and set the context
         */

        public JavaScriptObject(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void NativeAltMsgReasonCodeReasonMinutes(String reason_code,
                String reason_text, String remain_minutes, String reason_remark) {
            // Logs an analytics event, then opens the order cancel dialog for this activity's
            // orderId. The dialog gets reason_text as its first and third arguments, reason_code
            // second and remain_minutes last.
            MobclickAgent
                    .onEvent(AppealWebviewActivity.this, "personal_complaint_select_reason_submit");
            OrderCancelManager
                    .getInstance()
                    .bind(AppealWebviewActivity.this)
                    .showCancelDialog(reason_text, reason_code, reason_text, orderId, remain_minutes);
        }

        /**
         * The resumed check means repeated calls show only one dialog. Both buttons set resumed
         * back to true, and the contact button also dials the service number from the application.
         */
        @JavascriptInterface
        public void NativeBalanceNotEnough(String msg) {
            // 客服提示弹框
            if (!resumed) {
                return;
            }
            resumed = false;
            customAlert(msg, getString(R.string.dwd_contact_service),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            resumed = true;
                            String callPhone = DwdRiderApplication.getInstance()
                                    .getServiceTel();
                            PhoneUtils
                                    .call(AppealWebviewActivity.this, callPhone);
                        }
                    }, getString(R.string.cancel_order_no),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            resumed = true;

                        }
                    }, false);
        }

        @JavascriptInterface
        public void NativeGoToComplaint(String complaintId) {
            // Opens the complaint status screen as an auto complaint (type 1). When that screen
            // returns, onActivityResult finishes this activity with RESULT_OK.
            if (!resumed) {
                return;
            }
            resumed = false;
            toast(getString(R.string.dwd_complaint_submit),
                    Toast.LENGTH_LONG);
            openComplaintStatus(complaintId, 1);

        }

        @JavascriptInterface
        public void NativeGoToOrder() {
            if (!resumed) {
                return;
            }
            // The gate stays closed until onStart or onResume reopens it after the history list is
            // left.
            resumed = false;
            Intent intent = new Intent();
            intent.setClass(AppealWebviewActivity.this, HistoryOrderListActivity_.class);
            intent.putExtra("ORDER_LIST_TYPE", 2);
            startActivity(intent);

        }

        @JavascriptInterface
        public void NativeGoToHome() {
            if (!resumed) {
                return;
            }
            resumed = false;
            toast(getString(R.string.dwd_complaint_submit),
                    Toast.LENGTH_LONG);
            // Closes without setting a result, so the caller gets the default result.
            finish();
        }

        @JavascriptInterface
        public void NativeGoToAppeal(String appealId) {
            // The event is logged before the resumed check, so it is counted even when the call is
            // ignored.
            MobclickAgent.onEvent(AppealWebviewActivity.this,
                    "manage_rule_submit_appeal");
            if (!resumed) {
                return;
            }
            resumed = false;
            openComplaintStatus(appealId, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library sees every result first. Any result for request 10034 then closes this
        // activity with RESULT_OK, whatever its result code.
        com.umeng.socialize.UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10034) {
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * isAutoComplaint is 1 when the page submits a complaint and 0 for appeals and the appeal
     * detail link.
     */
    private void openComplaintStatus(String appealId, int isAutoComplaint) {
        Intent intent = new Intent();
        intent.setClass(this, OrderComplaintStatusActivity_.class);
        intent.putExtra("COMPLAINT_ID", appealId);
        intent.putExtra("COMPLAINT_TYPE", isAutoComplaint);
        startActivityForResult(intent, 10034);
    }

    @Override
    public void onClick(View v) {
        // Both ids come from the menu inflated from the view stub, so they only arrive when
        // appealStatus was nonzero.
        switch (v.getId()) {
            case R.id.appeal_view:
                openAppealPage(orderId);
                break;
            case R.id.appeal_info_view:
                openComplaintStatus(appealId, 0);

                break;
            default:
                break;
        }
    }

    private void openAppealPage(String orderId) {
        StringBuffer appealUrl = new StringBuffer();
        // Values are appended as they are. For example, rider 42 in city 7 with order A1 gives
        // ".../h5/rider/appeal.html?userType=5&userId=42&cityId=7&orderId=A1&punishDate=" followed
        // by the date. A null orderId or punishDate becomes the text "null".
        appealUrl.append(UrlConfig.DWD_H5_IP + "/h5/rider/appeal.html")
                .append("?userType=5")
                .append("&userId=" + DwdRiderApplication.getInstance().getRiderId())
                .append("&cityId=" + DwdRiderApplication.getInstance().getCityId())
                .append("&orderId=" + orderId)
                .append("&punishDate=" + punishDate);
        Intent intent = new Intent();
        intent.putExtra("TITLE", getString(R.string.dwd_add_appeal_reason));
        // The new screen gets no WEBVIEW_TYPE or APPEAL_STATUS, so it runs as type 0 without the
        // appeal menu.
        intent.setClass(this, AppealWebviewActivity.class);
        intent.putExtra("WEBVIEW_URL", appealUrl.toString());
        intent.putExtra("WEBVIEW_TITLENAME_URL", getString(R.string.dwd_write_appeal_reason));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed is true from onStart through onResume and false after onPause or onStop. Bridge
        // calls act only while this screen is started.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        resumed = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

}
