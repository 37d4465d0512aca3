/*
 * Screen shown when a rider's health-certificate review has failed. It fetches the failure record
 * for the current city and rider, then fills in the reason, the certificate number, institution
 * and date, and the two photos. It then lays an overlay on the matching row or photo block for
 * each listed failure. The view fields are assigned by HealthFailActivity_ once its layout is set,
 * after which initViews creates and starts the request whose finish callback drives showResult and
 * then showFailReasons. onAuthClick reopens the health-card form, and onActivityResult passes an
 * OK result for request code 10022 back to this screen's caller.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.AuthFailReason;
import com.weldaro.rider.model.AuthHealthCardResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.weex.FlashWeexManager;
import com.taobao.phenix.intf.Phenix;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 健康证
 */
public class HealthFailActivity extends BaseActivity {

    /**
     * These stay null until HealthFailActivity_ binds them after setting the layout, so nothing
     * here may use them before initViews.
     */
    TitleBar titleBar;
    TextView reasonView;
    TextView certificateIdView;
    TextView institutionView;
    TextView dateView;
    ImageView frontImageView;
    ImageView backImageView;

    private boolean loaded = true;
    private int failCount;
    private RpcExcutor<AuthHealthCardResult> authRpc;
    private AuthHealthCardResult authResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets no layout; the content and the view fields come from the subclass after this
        // returns.
        super.onCreate(savedInstanceState);
    }

    void initViews() {
        titleBar.setTitleText("健康证审核失败");
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request object must exist before start is called; it is built only now, after the
        // fields are bound, because its result handler writes into them.
        createRpc();
        authRpc.start();
    }

    private void showResult(AuthHealthCardResult result) {
        // Stored before the null check, so a null result also clears authResult and then returns
        // without touching the views.
        this.authResult = result;
        if (null == result) {
            return;
        }

        // A null or empty failReason shows a generic prompt asking the rider to check the
        // red-marked places and fill them in again.
        if (TextUtils.isEmpty(result.failReason)) {
            reasonView.setText("请检查红色标记处并重新填写");
        } else {
            reasonView.setText(result.failReason);
        }

        certificateIdView.setText(result.certificateId);
        institutionView.setText(result.certificateInstitution);
        dateView.setText(result.certificateDate);

        // 加载图片
        Phenix.instance().load(result.frontImageUrl).into(frontImageView);
        Phenix.instance().load(result.backImageUrl).into(backImageView);

        // Overlays are added last, on top of rows already filled with the certificate data.
        showFailReasons(result.reasonDetails);
    }

    /**
     * 添加错误
     */
    private void showFailReasons(ArrayList<AuthFailReason> reasons) {
        // A null or empty list adds no overlays.
        if (null == reasons
                || reasons.size() <= 0) {
            return;
        }

        for (AuthFailReason reason : reasons) {
            // Each reason gets its own new view: centred white 16sp text on the error background,
            // which the switch below then places.
            TextView errorView = new TextView(this);
            errorView.setText(reason.reason);
            errorView.setGravity(Gravity.CENTER);
            errorView.setTextColor(Color.WHITE);
            errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            errorView.setBackgroundResource(R.drawable.layout_error_bg);
            RelativeLayout.LayoutParams params = null;
            RelativeLayout parent = null;

            // Codes 11 to 13 put a full-size overlay on a text row. Codes 14 and 15 put one of
            // height DisplayUtil.dip2px(this, 129f) on an image block. Any other code is skipped.
            // Repeated codes stack overlays on the same parent.
            switch (reason.type) {
                case 11:{
                    params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    parent = findViewById(R.id.number_layout);
                    break;
                }
                case 12:{
                    params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    parent = findViewById(R.id.id_unit_layout);
                    break;
                }
                case 13:{
                    params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    parent = findViewById(R.id.id_date_layout);
                    break;
                }
                case 14:{
                    params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 129f));
                    parent = findViewById(R.id.dwd_identity_card2_layout_view);
                    break;
                }
                case 15:{
                    params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 129f));
                    parent = findViewById(R.id.dwd_identity_card3_layout_view);
                    break;
                }
                default:break;
            }
            // The view is attached only when the code matched and findViewById found that
            // container in the current layout. For example, type 11 with no number_layout in the
            // layout leaves that reason undisplayed.
            if (null != params && null != parent) {
                errorView.setLayoutParams(params);
                parent.addView(errorView);
            }
        }
    }

    protected void createRpc() {
        authRpc = new RpcExcutor<AuthHealthCardResult>(HealthFailActivity.this, 0) {
            @Override
            public Call<AuthHealthCardResult> excute(Object... params) {
                // Ignores params and requests the failure record for the city and rider held by
                // the application instance.
                return rpcApi.authFailHealthCard(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(AuthHealthCardResult result, Object... params) {
                // On success the body, which may be null, goes straight to showResult.
                showResult(result);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String errorData, Object... params) {
                // On failure only the error message is shown, as a short toast; the views keep
                // their layout defaults.
                HealthFailActivity.this.toast(errorMsg, Toast.LENGTH_SHORT);
            }
        };
    }

    /**
     * 返回
     */
    public void onBackClick(View v) {
        finish();
    }

    public void onAuthClick(View v) {
        // Logs the analytics event before the form is opened.
        MobclickAgent.onEvent(this, "auth_fail_refresh");
        Intent intent = new Intent(this, HealthCardActivity_.class);
        FlashWeexManager.getInstance().startActivity(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10022 with RESULT_OK forwards the returned data to this screen's
        // caller and closes the screen; any other result leaves it open.
        if (10022 == requestCode
                && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
