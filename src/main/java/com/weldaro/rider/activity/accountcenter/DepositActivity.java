/*
 * Screen showing the rider's deposit balance and letting the rider surrender it, recharge it, read
 * its rules or open its detail list. Once views are bound, setupViews configures the title bar,
 * builds both RPC executors and starts the balance query. The query's result sets the displayed
 * amount and enables the surrender button only for a positive balance. Surrender goes through a
 * confirmation dialog and then the return-deposit call; a success re-runs the balance query, as
 * does the recharge screen finishing with RESULT_OK. Leaving by the title back button or the back
 * key reports RESULT_OK to the caller.
 */
package com.weldaro.rider.activity.accountcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDiaog;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.DepositInfoResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.weex.FlashWeexManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(R.layout.activity_deposit)
public class DepositActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(R.id.title)
    TitleBar titleBar;
    @ViewById(R.id.dwd_deposit_value)
    TextView depositValue;
    @ViewById(R.id.dwd_surrender_deposit)
    TextView surrenderButton;
    @ViewById(R.id.dwd_recharge_deposit)
    TextView rechargeButton;
    @ViewById(R.id.dwd_deposit_rule)
    TextView ruleView;

    /**
     * Request code for the recharge screen, matched in onActivityResult to decide whether to
     * refresh the balance.
     */
    private static final int REQUEST_CODE_RECHARGE = 2017;

    /**
     * Both executors stay null until initRpc runs inside setupViews, and the click handlers and
     * onActivityResult depend on them.
     */
    RpcExcutor<DepositInfoResult> depositInfoRpc;
    RpcExcutor<SuccessResult> surrenderRpc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void setupViews() {
        // Sets RESULT_OK before finishing, as onBackPressed does, so the caller sees the same
        // result whichever way the rider leaves.
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        titleBar.setTitleText(getString(R.string.dwd_deposit));
        titleBar.setGenericButtonText(getString(R.string.dwd_detail));
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonTextColor(getResources().getColor(R.color.c3_dwd));
        titleBar.setGenericButtonBackground(getResources().getColor(R.color.white));
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DepositActivity.this, DepositDetailListActivity_.class);
                FlashWeexManager.getInstance().startActivity(DepositActivity.this, intent);
            }
        });
        // initRpc must come before the start call and before bindClickListeners, because both use
        // the executors it creates.
        initRpc();
        depositInfoRpc.start();

        bindClickListeners();
    }


    private void bindClickListeners() {
        surrenderButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        ruleView.setOnClickListener(this);
    }

    private void initRpc() {
        // Both requests send the city id and rider id that the application singleton returns for
        // this activity.
        depositInfoRpc = new RpcExcutor<DepositInfoResult>(this) {

            @Override
            public void onRpcFinish(DepositInfoResult result, Object[] datas) {
                // Routed through showDeposit, which calls the base onRpcFinish before it updates
                // the views.
                showDeposit(result, datas);
            }

            @Override
            public Call<DepositInfoResult> excute(Object... obj) {
                return rpcApi.getDepositInfoResult(DwdRiderApplication.getInstance().getCityId((Context) DepositActivity.this), DwdRiderApplication.getInstance().getRiderId((Context) DepositActivity.this));
            }

            public void showDeposit(DepositInfoResult result, Object... datas) {
                super.onRpcFinish(result, datas);
                // Formatted with one decimal in the default locale, e.g. a deposit of 12.34 shows
                // as "12.3" and 0.0 shows as "0.0".
                depositValue.setText(String.format("%.1f", result.deposit));
                // A zero or negative balance disables surrender and switches its text to the
                // disabled colour; e.g. 0.0 leaves only recharge usable.
                if (result.deposit <= 0.0) {
                    surrenderButton.setEnabled(false);
                    surrenderButton.setTextColor(getResources().getColor(R.color.dwd_surrender_deposit));
                } else {
                    surrenderButton.setEnabled(true);
                    surrenderButton.setTextColor(getResources().getColor(R.color.c3_dwd));
                }
            }

            @Override
            public void onRpcException(int code, String error_text, String resultTxt, Object... datas) {
                super.onRpcException(code, error_text, resultTxt, datas);
                // On a failed query the screen shows 0.0 with surrender disabled, so surrender
                // stays off until a query succeeds.
                depositValue.setText("0.0");
                surrenderButton.setEnabled(false);
                surrenderButton.setTextColor(getResources().getColor(R.color.dwd_surrender_deposit));
                toast(error_text);
            }
        };



        surrenderRpc = new RpcExcutor<SuccessResult>(this) {

            @Override
            public void onRpcFinish(SuccessResult result, Object[] datas) {
                onSurrenderDone(result, datas);
            }

            @Override
            public Call<SuccessResult> excute(Object... obj) {
                return rpcApi.returnDeposit(DwdRiderApplication.getInstance().getCityId((Context) DepositActivity.this), DwdRiderApplication.getInstance().getRiderId((Context) DepositActivity.this));
            }

            public void onSurrenderDone(SuccessResult result, Object... datas) {
                super.onRpcFinish(result, datas);
                // After the toast the balance query runs again so the displayed amount reflects
                // the surrender.
                toastWithImage(result.successText, 0);
                depositInfoRpc.start();
            }

            @Override
            public void onRpcException(int code, String error_text, String resultTxt, Object... datas) {
                super.onRpcException(code, error_text, resultTxt, datas);
                toast(error_text);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dwd_surrender_deposit:
                confirmSurrender();
                break;
            case R.id.dwd_recharge_deposit:
                startRecharge();
                break;
            case R.id.dwd_deposit_rule:
                // The rule page URL is read from UrlShared under the riderBondRulesWikiUrl key and
                // handed to the web view as the WEBVIEW_URL extra.
                String url = UrlShared.getString(this, "riderBondRulesWikiUrl");
                Intent intent = new Intent(this, WebviewActivity_.class);
                intent.putExtra("WEBVIEW_URL", url);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void startRecharge() {
        Intent intent = new Intent(this, DepositRechargeActivity_.class);
        // Started for a result so onActivityResult can refresh the balance when recharge reports
        // RESULT_OK.
        FlashWeexManager.getInstance().startActivityForResult(this, intent, REQUEST_CODE_RECHARGE);
    }

    private void confirmSurrender() {
        // The positive button starts the surrender request and closes the dialog; the negative one
        // only closes it, so cancelling sends no request.
        CustomDiaog.showSurrenderDepositDialog(this, R.drawable.dwd_surrender_deposit_warn_icon, getString(R.string.dwd_sure_surrender_deposit), getString(R.string.dwd_surrender_deposit_message),
                null,
                getString(R.string.dwd_surrender_deposit), getString(R.string.dwd_cancle),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        surrenderRpc.start();
                        CustomDiaog.dismissDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDiaog.dismissDialog();
                    }
                },
                false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_RECHARGE:
                // Any other result code, such as the default cancel when the rider backs out of
                // recharge, leaves the displayed balance unchanged.
                if (resultCode == RESULT_OK) {
                    depositInfoRpc.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so that it is delivered to the caller.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }


}
