/*
 * Shows the details of one withdrawal: amount, status, account, an optional fee and a list of
 * processing phases. onCreate reads the withdrawal id from the intent. setupViews wires the title
 * bar's back and online-service buttons, then builds and starts one request keyed by city id,
 * rider id and that id. A success renders the details through showDetails; a failure only toasts
 * the message.
 */
package com.weldaro.rider.activity.accountcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.OnlineServiceManager;
import com.weldaro.rider.model.WithdrawalDetails;
import com.weldaro.rider.model.WithdrawalOperation;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.widget.TakeOutOperationsItem;
import com.weldaro.rider.widget.TakeOutOperationsItem_;

import java.util.List;

import retrofit2.Call;

public class TakeOutDetailsActivity extends BaseActivity {
    /**
     * Taken from the "balanceId" intent extra. It is null when the extra is absent and is sent
     * as-is with the request.
     */
    private String balanceId;
    TitleBar actionBar;
    TextView dwdTakeoutDetailsStatusText;
    LinearLayout dwdTakeoutDetailsOperationsContainer;
    TextView dwdTakeoutDetailsAmountText;
    TextView dwdTakeoutDetailsBankcardText;
    View dwdTakeoutDetailsContentView;

    RelativeLayout fservLayout;
    TextView fservAmount;
    String title;


    private RpcExcutor<WithdrawalDetails> detailsRpc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        balanceId = getIntent().getStringExtra("balanceId");
    }

    /**
     * Needs the view fields bound. The request reads balanceId when it runs, so onCreate must have
     * set it before this is called.
     */
    void setupViews() {
        actionBar.setTitleText(title);
        actionBar.setLeftGenericButtonVisiable(true);
        actionBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.setGenericButtonVisiable(true);
        actionBar.setGenericButtonIcon(getResources().getDrawable(R.drawable.dwd_online_service));
        actionBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineServiceManager serviceManager = new OnlineServiceManager(TakeOutDetailsActivity.this);
                serviceManager.gotoOnlineService();
            }
        });
        createDetailsRpc();
        detailsRpc.start();

    }

    void createDetailsRpc() {
        detailsRpc = new RpcExcutor<WithdrawalDetails>(this, 0) {
            @Override
            public void onRpcFinish(WithdrawalDetails withdrawalDetails, Object[] params) {
                handleDetails(withdrawalDetails, params);
            }

            @Override
            public Call<WithdrawalDetails> excute(Object[] params) {
                return rpcApi.getWithdrawalDetails(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(), balanceId);
            }

            public void handleDetails(WithdrawalDetails details, Object[] params) {
                showDetails(details);
            }

            @Override
            public void onRpcException(int type, String msg, String code, Object[] params) {
                TakeOutDetailsActivity.this.toast(msg, Toast.LENGTH_SHORT);
            }
        };
    }

    void showDetails(WithdrawalDetails details) {
        // The content view is made visible before its fields are filled.
        dwdTakeoutDetailsContentView.setVisibility(View.VISIBLE);
        dwdTakeoutDetailsAmountText.setText(details.amountStr);
        dwdTakeoutDetailsStatusText.setText(details.statusText);
        // Status 9 is shown in the highlight color
        dwdTakeoutDetailsStatusText.setTextColor(details.status == 9 ? getResources().
                getColor(R.color.c11_dwd) : getResources().getColor(R.color.orange_color));
        List<WithdrawalOperation> operations = details.phases;
        TakeOutOperationsItem item;
        // A null or empty phase list leaves the container's visibility as it was.
        if (operations != null && operations.size() > 0) {
            dwdTakeoutDetailsOperationsContainer.setVisibility(View.VISIBLE);
            WithdrawalOperation operation;
            // Builds one item per phase, in list order. The bottom line is drawn under every item
            // but the last: with three phases, items 0 and 1 get it and item 2 does not. Only the
            // last item's status color depends on details.status, using c11 for 9 and dark_black
            // otherwise.
            for (int index = 0; index < operations.size(); index++) {
                item = TakeOutOperationsItem_.build(this);
                operation = operations.get(index);
                item.setValue(operation.name, operation.tips, operation.date);
                item.setBottomLineVisibility(index != operations.size() - 1);
                if (index == operations.size() - 1) {
                    item.setStatusTextColor(details.status == 9 ? getResources().
                            getColor(R.color.c11_dwd) : getResources().getColor(R.color.dark_black));
                }
                // Items are appended without clearing the container, so each call to showDetails
                // adds its phases after any already shown.
                dwdTakeoutDetailsOperationsContainer.addView(item);
            }
        }
        dwdTakeoutDetailsBankcardText.setText(details.account);
        dwdTakeoutDetailsContentView.setVisibility(View.VISIBLE);

        // The fee row appears only when chargeFeeStr is non-empty; TextUtils.isEmpty treats null
        // as empty.
        if (!TextUtils.isEmpty(details.chargeFeeStr)) {
            fservLayout.setVisibility(View.VISIBLE);
            fservAmount.setText(details.chargeFeeStr);
        } else {
            fservLayout.setVisibility(View.GONE);
        }
    }

}
