/*
 * Shows the outcome of a failed car-card review. loadData sets up the title bar, builds an
 * RpcExcutor and starts it; the request calls authFailCarCard1 with the application's city and
 * rider ids. The result passes through handleResult into showResult, which fills the text fields,
 * loads the front image and places one reason label per detail over the matching field container.
 * A subclass binds the view fields before loadData is called, and onAuthClick opens
 * CarCardActivity_.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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
import com.weldaro.rider.ui.widget.model.AuthCarCardResult;
import com.weldaro.rider.weex.FlashWeexManager;
import com.taobao.phenix.intf.Phenix;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import retrofit2.Call;

public class CarFailActivity extends BaseActivity {

    private boolean needsLoad = true;
    /**
     * Recreated on each loadData call.
     */
    private RpcExcutor<AuthCarCardResult> authCarCardRpc;

    TextView carNumberText;

    TextView carOwnerText;

    TextView carTypeText;

    TextView registerDateText;

    TextView reasonText;

    TitleBar titleBar;

    ImageView frontImageView;

    /**
     * Holds the last result passed to showResult, including null.
     */
    private AuthCarCardResult authResult;

    /**
     * Only delegates. Content and view fields are set afterwards by CarFailActivity_, which then
     * calls loadData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * titleBar must already be bound here, and the other fields must be bound before the result
     * arrives. Each call builds and starts a new request.
     */
    void loadData() {
        titleBar.setTitleText("行驶证审核失败");
        titleBar.setLeftGenericButtonListener(v->onLeftButtonClick(v));
        createRpc();
        authCarCardRpc.start();
    }

    private void onLeftButtonClick(View v) {
        finish();
    }

    private void showResult(AuthCarCardResult authCarCardResult) {
        authResult = authCarCardResult;
        // A null result clears authResult and leaves the screen as it was.
        if (authCarCardResult == null) {
            return;
        }
        // A null or empty failReason falls back to a fixed prompt, so the reason line is always
        // filled.
        if (TextUtils.isEmpty(authCarCardResult.failReason)) {
            reasonText.setText("请检查红色标记处并重新填写");
        } else {
            reasonText.setText(authCarCardResult.failReason);
        }
        carNumberText.setText(authCarCardResult.carPlateNo);
        carOwnerText.setText(authCarCardResult.carOwnerName);
        carTypeText.setText(authCarCardResult.carType);
        registerDateText.setText(authCarCardResult.plateRegistDate);
        // The URL is kept as the view's tag, and the image is loaded into the same view with
        // Phenix.
        frontImageView.setTag(authCarCardResult.frontImageUrl);
        Phenix.instance().load(authCarCardResult.frontImageUrl).into(frontImageView);

        addReasonViews(authCarCardResult.reasonDetails);
    }

    /**
     * Reason views are appended and never removed, so showing a second result adds another set on
     * top of the first.
     */
    private void addReasonViews(ArrayList<AuthFailReason> reasonDetails) {
        if (reasonDetails == null || reasonDetails.size() <= 0) {
            return;
        }
        for (AuthFailReason failReason : reasonDetails) {
            TextView reasonView = new TextView(this);
            reasonView.setText(failReason.reason);
            reasonView.setGravity(Gravity.CENTER);
            reasonView.setTextColor(Color.WHITE);
            reasonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            reasonView.setBackgroundResource(R.drawable.layout_error_bg);

            // lp stays null for unknown types and parentView is set to null, so those reasons are
            // skipped.
            RelativeLayout.LayoutParams lp = null;
            RelativeLayout parentView;
            // Types 31 to 34 fill their field container completely. For example, a reason of type
            // 33 covers car_model_layout. Type 35 spans the width of
            // dwd_identity_card2_layout_view with a height of 129 dp, converted by
            // DisplayUtil.dip2px.
            switch (failReason.type) {
                case 31: {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                    parentView = (RelativeLayout)findViewById(R.id.car_number_layout);
                    break;
                }
                case 32: {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                    parentView = (RelativeLayout)findViewById(R.id.car_owner_layout);
                    break;
                }
                case 33: {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                    parentView = (RelativeLayout)findViewById(R.id.car_model_layout);
                    break;
                }
                case 34: {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                    parentView = (RelativeLayout)findViewById(R.id.car_register_layout);
                    break;
                }
                case 35: {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(this, 129.0f));
                    parentView = (RelativeLayout)findViewById(R.id.dwd_identity_card2_layout_view);
                    break;
                }
                default: {
                    parentView = null;
                    break;
                }
            }
            // findViewById gives null when the layout lacks the container id, and that reason is
            // then dropped.
            if (lp != null && parentView != null) {
                reasonView.setLayoutParams(lp);
                parentView.addView(reasonView);
            }
        }
    }

    protected void createRpc() {
        // The anonymous subclass supplies the request, the success path and the error path.
        authCarCardRpc = new RpcExcutor<AuthCarCardResult>(this, 0) {
            @Override
            public void onRpcFinish(AuthCarCardResult rpcResult, Object[] params) {
                handleResult(rpcResult, params);
            }

            @Override
            public void onRpcException(int errCode, String optMsg, String rpcMsg, Object[] rpcRequest) {
                // On failure only optMsg is shown, as a short toast; the fields keep whatever they
                // showed before.
                CarFailActivity.this.toast(optMsg, Toast.LENGTH_SHORT);
            }

            @Override
            public Call<AuthCarCardResult> excute(Object[] params) {
                // rpcApi comes from RpcExcutor. The city and rider ids are read from the
                // application each time this runs, not when the RPC object was built.
                return rpcApi.authFailCarCard1(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            public void handleResult(AuthCarCardResult authCarCardResult, Object[] params) {
                showResult(authCarCardResult);
            }

        };
    }

    public void onBackClick(View v) {
        finish();
    }

    /**
     * Logs the auth_fail_refresh event, then opens CarCardActivity_ through FlashWeexManager.
     */
    public void onAuthClick(View v) {
        MobclickAgent.onEvent(this, "auth_fail_refresh");
        Intent intent = new Intent(this, CarCardActivity_.class);
        FlashWeexManager.getInstance().startActivity(this, intent);
    }
}
