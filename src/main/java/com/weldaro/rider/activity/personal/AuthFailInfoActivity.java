/*
 * Shows why a rider's identity check failed. On view binding it reads whether it was opened from a
 * fragment, sets up the image loader, and sends one request for the failure record, retrying once
 * on error. The record fills the name, the ID number, three photos and the reason text. Each
 * detailed reason is drawn as a white overlay on the error background, inside the layout of the
 * field it concerns. The record is kept so the resubmit button can hand it to the authentication
 * screen; when that screen reports success, this one passes the result to its own caller and
 * closes.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.AuthFailItem;
import com.weldaro.rider.model.AuthFailResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(R.layout.dwd_auth_fail_info)
public class AuthFailInfoActivity extends BaseActivity {

    @ViewById(R.id.dwd_auth_status_reason_view)
    TextView reasonView;

    @ViewById(R.id.name_edit_view)
    TextView nameView;

    @ViewById(R.id.id_number_edit_view)
    TextView idNumberView;

    @ViewById(R.id.dwd_identity_card1_img_view)
    ImageView identityCard1ImageView;

    @ViewById(R.id.dwd_identity_card2_img_view)
    ImageView identityCard2ImageView;

    @ViewById(R.id.dwd_identity_card3_img_view)
    ImageView identityCard3ImageView;

    @ViewById(R.id.dwd_identity_card1_default_img_view)
    LinearLayout identityCard1DefaultLayout;

    @ViewById(R.id.dwd_identity_card2_default_img_view)
    LinearLayout identityCard2DefaultLayout;

    @ViewById(R.id.dwd_identity_card3_default_img_view)
    LinearLayout identityCard3DefaultLayout;

    private RpcExcutor<AuthFailResult> rpcExecutor;

    /**
     * Last record shown. It is null until a request succeeds, or if the request returned null;
     * onAuthClick forwards it as it is.
     */
    private AuthFailResult authFailResult;
    private ImageLoader m_ImageLoader;
    /**
     * Read from the isFromFragment extra in init and passed on unchanged to the authentication
     * screen.
     */
    private boolean fromFragment = false;

    private DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void init() {

        Intent intent = getIntent();
        fromFragment = intent.getBooleanExtra("isFromFragment", false);

        // The loader and its options must exist before showAuthFailResult runs, because it draws
        // all three photos through them.
        initImageLoader();
        initRpc();
        rpcExecutor.start();

    }

    /**
     * Stores the record even when it is null, but fills views only for a non-null one. An empty
     * reason falls back to a fixed prompt.
     */
    private void showAuthFailResult(AuthFailResult result) {
        authFailResult = result;
        if (result != null) {
            if (TextUtils.isEmpty(result.reason))
                reasonView.setText("请检查红色标记处并重新填写");
            else
                reasonView.setText(result.reason);
            nameView.setText(result.realName);
            idNumberView.setText(result.identityCard);
            m_ImageLoader.displayImage(result.frontIdentityImageUrl, identityCard1ImageView,
                    displayOptions);
            m_ImageLoader.displayImage(result.backIdentityImageUrl, identityCard2ImageView,
                    displayOptions);
            m_ImageLoader.displayImage(result.identityImageUrl, identityCard3ImageView, displayOptions);
            showReasons(result.reasonDetails);
        }
    }

    /**
     * 显示审核未通过的原因
     */
    private void showReasons(ArrayList<AuthFailItem> reasonDetails) {
        // Each item becomes a new centred 16sp white TextView on the error background. Its target
        // layout and height are chosen by item.type; a type not listed leaves params and group
        // null, so that item is dropped.
        if (reasonDetails != null && reasonDetails.size() > 0) {
            for (AuthFailItem item : reasonDetails) {
                RelativeLayout group = null;
                TextView textView = new TextView(this);
                textView.setText(item.details);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setBackgroundResource(R.drawable.layout_error_bg);
                RelativeLayout.LayoutParams params = null;
                switch (item.type) {
                    case 10: {// 姓名
                        // Name and ID-number overlays fill their whole row layout.
                        params = new RelativeLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.MATCH_PARENT);
                        group = (RelativeLayout) findViewById(R.id.name_layout);
                        break;
                    }
                    case 20: {// 身份证
                        params = new RelativeLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.MATCH_PARENT);
                        group = (RelativeLayout) findViewById(R.id.id_number_layout);
                        break;
                    }
                    case 40: {// 身份证正面照
                        // Photo overlays use a fixed height in dp converted to pixels: 129dp for
                        // the front and back card layouts, and 289dp for the third.
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                DisplayUtil.dpToPx(this, 129));
                        group = (RelativeLayout) findViewById(R.id.dwd_identity_card1_layout_view);
                        break;
                    }
                    case 50: {// 身份证反面照
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                DisplayUtil.dpToPx(this, 129));
                        group = (RelativeLayout) findViewById(R.id.dwd_identity_card2_layout_view);
                        break;
                    }
                    // Types 51 and 60 share the third photo layout and are merged. The first gets
                    // tag 1; a later one hides the tagged view and shows the tagged view's text
                    // and its own details joined by CRLF. For example, details "A" then "B" leave
                    // one visible view reading "A\r\nB".
                    case 51:
                    case 60: {// 身份证手持照
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                DisplayUtil.dpToPx(this, 289));
                        group = (RelativeLayout) findViewById(R.id.dwd_identity_card3_layout_view);
                        if (null == group.findViewWithTag(1)) {
                            textView.setTag(1);
                        } else {
                            String itemDetails = ((TextView) group.findViewWithTag(1)).getText() + "\r\n"
                                    + item.details;
                            if (!TextUtils.isEmpty(itemDetails)) {
                                group.findViewWithTag(1).setVisibility(View.GONE);
                                textView.setText(itemDetails);
                            }
                        }
                        break;
                    }
                }
                // Null only for an unlisted type. The overlay is added as the group's last child,
                // so the RelativeLayout draws it over the field.
                if (null != params && null != group) {
                    textView.setLayoutParams(params);
                    group.addView(textView);
                }
            }
        }
    }

    /**
     * 初始化rpc
     */
    protected void initRpc() {
        rpcExecutor = new RpcExcutor<AuthFailResult>(this, 0) {

            @Override
            public Call<AuthFailResult> excute(Object... param) {
                // The city and rider ids are read from the application each time the request is
                // built, so a retry uses the current values.
                return rpcApi.getAuthFailInfo(DwdRiderApplication.getInstance().getCityId(AuthFailInfoActivity.this),
                        DwdRiderApplication.getInstance().getRiderId(AuthFailInfoActivity.this));
            }

            @Override
            public void onRpcFinish(AuthFailResult result, Object... params) {
                handleAuthFailResult(result, params);
            }

            public void handleAuthFailResult(AuthFailResult result, Object... params) {
                // A success resets the counter so that a later failure gets its own retry.
                retryCount = 0;
                showAuthFailResult(result);
            }

            @Override
            public void onRpcException(int errorCode, String errorDes, String exception_info, Object... params) {
                // One automatic retry. The first failure sees retryCount 0 and restarts the
                // request; the second sees 1 and shows the error text. The counter keeps rising
                // after that.
                if (retryCount < 1)
                    rpcExecutor.start();
                else
                    AuthFailInfoActivity.this.toast(errorDes, Toast.LENGTH_SHORT);
                retryCount++;
            }
        };
    }

    private static final int TAG_ERROR = 1;

    /**
     * Shared with the anonymous executor above; counts failures since the last success.
     */
    private int retryCount = 0;

    public void onBackClick(View v) {
        finish();
    }

    /**
     * Logs an analytics event, then opens the authentication screen for result with request code
     * 10022. It passes the origin flag, the loaded record (null if none has arrived yet) and
     * should_to_main_activity set to true.
     */
    public void onAuthClick(View v) {
        MobclickAgent.onEvent(this, "auth_fail_refresh");
        Intent intent = new Intent(this, AuthenticationActivity_.class);
        intent.putExtra("isFromFragment", fromFragment);
        intent.putExtra("auth_fail_info", authFailResult);
        intent.putExtra("should_to_main_activity", true);
        startActivityForResult(intent, 10022);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from that screen is acted on: its data is forwarded to this
        // activity's caller and this screen closes. A cancel or any other request code leaves it
        // open.
        if (10022 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private void initImageLoader() {
        //初始化图片加载
        m_ImageLoader = ImageLoader.getInstance();
        // Initialises the shared singleton loader with the default configuration for this context.
        m_ImageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // These options turn off memory and disk caching for the photos shown here.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .build();
    }

}
