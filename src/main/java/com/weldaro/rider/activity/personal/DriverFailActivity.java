/*
 * Shows why a rider's driver-license submission failed. One RPC fetches the failure for the
 * current city and rider; bindResult fills the text fields and the front image, and addReasonViews
 * overlays an error label on each field the server flagged. initViews must run after the view
 * fields are assigned, because it creates and starts the RPC whose result writes into them. The
 * buttons either close the screen or open the license upload screen, and a matching result from
 * another screen is passed up before this one closes.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.model.AuthDriverCardResult;
import com.weldaro.rider.weex.FlashWeexManager;
import com.taobao.phenix.intf.Phenix;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import retrofit2.Call;

public class DriverFailActivity extends BaseActivity {
    private static final int DEFAULT_REQUEST_CODE = 1;
    /**
     * The last bound response, stored even when it is null.
     */
    private AuthDriverCardResult authResult;

    TitleBar titleBar;

    TextView failReasonText;
    TextView licenseNoText;
    TextView registDateText;
    TextView invalidDateText;
    ImageView frontImageView;

    private RpcExcutor<AuthDriverCardResult> authRpc;

    /**
     * Sets the title, makes the back button close the screen, then creates the executor and starts
     * the fetch at once; each further call creates another executor and another fetch.
     */
    void initViews() {
        titleBar.setTitleText("驾驶证审核失败");
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRpc();
        authRpc.start();
    }

    private boolean needsRefresh = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindResult(AuthDriverCardResult authResult) {
        // The field is assigned before the null check, so a null response clears it while the
        // previously shown texts stay on screen.
        this.authResult = authResult;
        if (authResult == null) {
            return;
        }
        // A null or empty failReason falls back to a fixed prompt asking the rider to check the
        // marked fields.
        if (TextUtils.isEmpty(authResult.failReason)) {
            failReasonText.setText("请检查红色标记处并重新填写");
        } else {
            failReasonText.setText(authResult.failReason);
        }
        licenseNoText.setText(authResult.licenseNo);
        registDateText.setText(authResult.registDate);
        invalidDateText.setText(authResult.invalidDate);
        Phenix.instance().load(authResult.frontImageUrl).into(frontImageView);
        // Labels are added on top of any overlays left by an earlier binding.
        addReasonViews(authResult.reasonDetails);
    }

    /**
     * Builds one white, centred 16sp label with an error background for each reason and places it
     * over the layout chosen by reason.type. Types 21, 22 and 23 fill their layouts, and 24 is
     * 129dp tall over the card-image layout. Example: a type-22 reason covers id_register_layout
     * with its text, while a type-30 reason gets a label that is never attached.
     */
    private void addReasonViews(ArrayList<AuthFailReason> reasonDetails) {
        if (reasonDetails == null || reasonDetails.size() <= 0) {
            return;
        }
        for (AuthFailReason reason : reasonDetails) {
            TextView view = new TextView(this);
            view.setText(reason.reason);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setBackgroundResource(R.drawable.layout_error_bg);
            RelativeLayout.LayoutParams params = null;
            RelativeLayout layout = null;
            switch (reason.type) {
                case 21:
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layout = (RelativeLayout) findViewById(R.id.number_layout);
                    break;
                case 22:
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layout = (RelativeLayout) findViewById(R.id.id_register_layout);
                    break;
                case 23:
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layout = (RelativeLayout) findViewById(R.id.id_end_layout);
                    break;
                case 24:
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 129f));
                    layout = (RelativeLayout) findViewById(R.id.dwd_identity_card2_layout_view);
                    break;
                default:
                    break;
            }
            // Only known types set both values, so unknown types are skipped; a layout id missing
            // from the content view also causes the label to be skipped.
            if (params != null && layout != null) {
                view.setLayoutParams(params);
                layout.addView(view);
            }
        }
    }

    protected void initRpc() {
        authRpc = new RpcExcutor<AuthDriverCardResult>(this, 0) {

            @Override
            public void onRpcFinish(AuthDriverCardResult result, Object[] exParams) {
                handleResult(result, exParams);
            }

            @Override
            public Call<AuthDriverCardResult> excute(Object... params) {
                // No params are used; the city and rider ids come from the application instance
                // when the call is made.
                return rpcApi.authFailDriverCard(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            public void handleResult(AuthDriverCardResult result, Object... exParams) {
                bindResult(result);
            }

            @Override
            public void onRpcException(int errorCode, String message, String origMessage, Object... exParams) {
                // Shows the error text briefly; the screen keeps whatever was bound before.
                DriverFailActivity.this.toast(message, Toast.LENGTH_SHORT);
            }

        };

    }

    /**
     * 返回按钮的点击事件
     *
     * @param view
     */
    public void onBackClick(View view) {
        finish();
    }

    /**
     * 再次申请按钮的点击事件
     * @param view
     */
    public void onAuthClick(View view) {
        // Logs an analytics event, then opens DriverCardActivity_ through FlashWeexManager; this
        // screen is not finished and stays underneath.
        MobclickAgent.onEvent(this, "auth_fail_refresh");
        Intent intent = new Intent(this, DriverCardActivity_.class);
        FlashWeexManager.getInstance().startActivity(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10022 with RESULT_OK is acted on: the same data becomes this screen's
        // result and the screen closes. Any other result is ignored.
        if (10022 == requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
