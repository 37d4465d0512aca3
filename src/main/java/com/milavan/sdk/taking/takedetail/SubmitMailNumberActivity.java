/*
 * Reads the order id and any scanned number from the intent, prefilling the input with the scan. A
 * tap trims the input and submits it with the current user's id and cp code. A progress dialog
 * covers the request and is dismissed on success and on error alike. Success updates the cached
 * order, posts refresh mails to both lists, opens the order detail and closes this screen.
 */
package com.milavan.sdk.taking.takedetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.helper.OrderCacheHelper;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.api.SubmitMailNoParam;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.taking.neworders.CompletedFragment;
import com.milavan.sdk.taking.neworders.UncompletedFragment;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.entity.User;

import me.drakeet.mailotto.Mailbox;

import workflow.a.g;
import workflow.j;

/**
 * Submits the mail number of a taken order: the scanned one (scan_result), or one typed by hand.
 * Once the server accepts it, both order lists are refreshed and the order's detail opens.
 */
public class SubmitMailNumberActivity extends ToolbarActivity {

    private String mOrderId;
    private EditText mailNumberInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and reused for the submit request and for the detail route after success.
        mOrderId = getIntent().getStringExtra("order_id");
        ((TextView) findViewById(R.id.orderNumText)).setText(mOrderId);
        mailNumberInput = (EditText) findViewById(R.id.mail_number_input);
        String scanned = getIntent().getStringExtra("scan_result");
        if (!TextUtils.isEmpty(scanned)) {
            mailNumberInput.setText(scanned);
        }
        findViewById(R.id.submit_mail_number_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(mailNumberInput.getText().toString().trim());
            }
        });
    }

    private void submit(String mailNo) {
        // Input that is empty after trimming, e.g. only spaces, is refused with a toast, and
        // neither the request nor the dialog starts.
        if (TextUtils.isEmpty(mailNo)) {
            toast("请输入运单号");
            return;
        }
        User user = userInfo();
        showProgressDialog("提交中...");
        j.a().d(new SubmitMailNoParam(mOrderId, user.getUserId(), mailNo, user.getCpCode()).startAction())
                .e(new g<TopDataWrap<OrderDetail>>() {
                    @Override
                    public void end(TopDataWrap<OrderDetail> wrap) {
                        dismissProgressDialog();
                        // The answer's data may be missing; the cache update then receives a null
                        // order.
                        Order order = wrap.data == null ? null : wrap.data.getOrderInfo();
                        OrderCacheHelper.instance().updateOrderStatus(order);
                        toast("运单号已提交");
                        // Each list fragment gets its own RefreshMail, so both are told of the
                        // change before the detail screen opens.
                        Mailbox.getInstance().post(new HomeActivity.RefreshMail(UncompletedFragment.class));
                        Mailbox.getInstance().post(new HomeActivity.RefreshMail(CompletedFragment.class));
                        // The detail is opened by order id with the uncompleted list as its
                        // source. finish() then removes this screen, so going back does not return
                        // to the submitted form.
                        Routers.startTakingOrderDetail(activity, mOrderId, "taking_order_uncompleted_list");
                        finish();
                    }
                })
                .a(new workflow.d() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The dialog is dismissed before the failure goes to ApiHandler, so the
                        // screen stays usable for another try.
                        dismissProgressDialog();
                        ApiHandler.handleException(throwable);
                    }
                })
                .a(ApiHandler.defaultCancelable(activity))
                .h();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_submit_mail_number;
    }

    @Override
    public String getPageName() {
        return "Page_CNDTakingSDK_SubmitMailNo";
    }
}
