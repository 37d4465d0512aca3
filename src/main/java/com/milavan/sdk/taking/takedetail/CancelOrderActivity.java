/*
 * Shows a screen where a courier cancels an order with a chosen reason, or explains why the order
 * cannot be cancelled. onCreate reads the order entity, the cancelable flag and a failure reason
 * from the intent extras. It closes at once when the input doesn't fit the mode. Otherwise it sets
 * up the toolbar, then the views, then the layout; initViews must run before showLayout, which
 * uses the two layouts and the fail-reason text. In cancel mode the selected reason is sent with
 * the entity's sender id, order id and the session user id. On success the completed list is asked
 * to refresh and the app navigates to the uncompleted list.
 */
package com.milavan.sdk.taking.takedetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.HardCodeURLs;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.api.CancelOrderParam;
import com.milavan.sdk.taking.entity.CancelOrderEntity;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.taking.neworders.CompletedFragment;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.entity.Session;

import me.drakeet.mailotto.Mailbox;

import workflow.a.g;
import workflow.j;

public class CancelOrderActivity extends ToolbarActivity {
    private View cancelLayout;
    private View errorLayout;
    private TextView tvAddress;
    private TextView tvName;
    private TextView tvOrderId;
    private Button btnCancel;
    private RadioGroup radioGroup;
    private CancelOrderEntity entity;
    private String reason;
    private boolean cancelable;
    private String failReason;
    private TextView tvFailReason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entity is only read in cancel mode, so in error mode it may be null.
        this.entity = (CancelOrderEntity) this.getIntent().getSerializableExtra("extra.cancel.order.entity");
        this.cancelable = this.getIntent().getBooleanExtra("extra.can.cancel", false);
        this.failReason = this.getIntent().getStringExtra("extra.fail.reason");
        // Trace: cancelable true with a null entity fails both tests and falls through to finish;
        // cancelable false goes on to the failure-reason check.
        if( !this.cancelable || this.entity != null ) {
            // When cancellation isn't allowed and no failure reason came, the error layout would
            // have nothing to show, so the screen closes.
            if( this.cancelable || !TextUtils.isEmpty(this.failReason) ) {
                this.initToolbar();
                this.initViews();
                this.showLayout();
                return;
            }
        }

        this.finish();
    }

    private void showLayout() {
        if (this.cancelable) {
            this.cancelLayout.setVisibility(View.VISIBLE);
            this.errorLayout.setVisibility(View.GONE);
            // These views are only looked up in cancel mode, so in error mode they stay null.
            this.tvAddress = (TextView) this.findViewById(R.id.tv_address);
            this.tvName = (TextView) this.findViewById(R.id.tv_name);
            this.tvOrderId = (TextView) this.findViewById(R.id.tv_orderId);
            this.btnCancel = (Button) this.findViewById(R.id.btn_cancel);
            this.btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CancelOrderActivity.this.cancelOrder();
                }
            });
            this.radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
            // With no reasons the button is disabled and reason stays null, so cancelOrder can't
            // be reached without a reason.
            if (this.entity.reasons == null || this.entity.reasons.length <= 0) {
                this.btnCancel.setEnabled(false);
            } else {
                this.btnCancel.setEnabled(true);
                // The first reason is preselected, so a click sends a reason even if the user
                // never touches the group.
                this.reason = this.entity.reasons[0];

                for (int i = 0; i < this.entity.reasons.length; ++i) {
                    RadioButton btn = (RadioButton) this.getLayoutInflater().inflate(R.layout.cn_item_radio_button, null);
                    btn.setText(this.entity.reasons[i]);
                    // Ids start at 1 and the checked listener subtracts 1; for example the third
                    // reason gets id 3 and maps back to reasons[2].
                    btn.setId(i + 1);
                    if (i == 0) {
                        btn.setChecked(true);
                    }

                    radioGroup.addView(btn);
                }
            }

            this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // i is the checked button's id, so id minus one is the reason's index in
                    // entity.reasons.
                    CancelOrderActivity.this.reason = CancelOrderActivity.this.entity.reasons[i - 1];
                }
            });
            this.tvAddress.setText(this.entity.address);
            this.tvName.setText(this.entity.name);
            this.tvOrderId.setText("订单号: " + this.entity.orderId);
        } else {
            this.cancelLayout.setVisibility(View.GONE);
            this.errorLayout.setVisibility(View.VISIBLE);
            // The failure reason is inserted into the warning-tips format string.
            this.tvFailReason.setText(this.getString(R.string.cn_cancel_order_warning_tips, new Object[]{this.failReason}));
        }

    }

    private void initToolbar() {
        this.getToolbar().setNavigationIcon(R.drawable.cn_icon_black_back);
        // The cancel-rule link opens the rule page in a web view in both modes.
        this.findViewById(R.id.tv_rule).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WVNavhelper.gotoWVWebView(v.getContext(), HardCodeURLs.getCancelOrderRuleUrl());
            }
        });
    }

    private void initViews() {
        this.cancelLayout = this.findViewById(R.id.cancel_order_layout);
        this.errorLayout = this.findViewById(R.id.error_layout);
        this.tvFailReason = (TextView) this.findViewById(R.id.fail_reason);
    }

    private void cancelOrder() {
        // Without a session, userID stays null and is passed as null in the request.
        String userID = null;
        Session session = CourierSDK.instance().accountService().session();
        if (session != null) {
            userID = session.getCnUserID();
        }

        // The request carries the current reason, which the radio listener keeps in step with the
        // selection. ApiHandler's default error listener and its cancelable bound to this activity
        // are attached to the same chain.
        j.a().d(new CancelOrderParam(this.entity.senderId, this.entity.orderId, userID, this.reason).startAction())
                .e(new g<TopDataWrap<Integer>>() {
                    @Override
                    public void end(TopDataWrap<Integer> data) {
                        CourierSDK.instance().toast("订单取消成功!");
                        // The refresh mail names CompletedFragment, so the home screen knows which
                        // list to reload.
                        Mailbox.getInstance().post(new HomeActivity.RefreshMail(CompletedFragment.class));
                        // Navigates to the uncompleted-orders route; this activity is not finished
                        // here.
                        Phoenix.navigation(CancelOrderActivity.this.activity, "taking_order_uncompleted_list").start();
                    }
                }).a(ApiHandler.defaultErrorListener())
                .a(ApiHandler.defaultCancelable(this.activity)).h();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_cancel_order;
    }

}
