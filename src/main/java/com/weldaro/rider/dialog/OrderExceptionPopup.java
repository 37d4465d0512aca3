/*
 * A popup activity listing exception actions for one order: customer refused, customer
 * unreachable, cancel order and dismiss. onCreate copies the order's data from the launch intent
 * into fields. After the views are bound, initViews sizes the window, hides the cancel row in one
 * scene and registers this activity as the click listener. Each click then branches on orderStatus
 * (5 or 10 versus 15) and on orderPlatformId, showing a toast, a confirm dialog or a web cancel
 * page. onActivityResult starts an RPC sync from a returned bundle through the executor created in
 * initViews.
 */
package com.weldaro.rider.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.AppConfig;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.dwd_order_exception_popup)
public class OrderExceptionPopup extends BaseActivity implements View.OnClickListener {
    @ViewById(R.id.dwd_customer_refuse_view)
    View customerRefuseView;
    @ViewById(R.id.dwd_not_contact_customer_view)
    View notContactCustomerView;
    @ViewById(R.id.dwd_cancel_order_view)
    View cancelOrderView;

    @ViewById(R.id.dwd_cancel_view)
    View cancelView;

    private String shopMobile;
    /**
     * Passed to the cancel web page both as an extra and inside its URL query.
     */
    String orderId;

    /**
     * Defaults to 0 when the extra is absent, and 0 matches none of the status branches in
     * onClick, so no status-based action runs.
     */
    private int orderStatus;

    /**
     * Null until initViews runs; onActivityResult checks for null before syncing.
     */
    RpcExcutor<SuccessResult> rpcExecutor;
    /**
     * Read from the launch intent and default to 0 when the extra is absent.
     */
    int destinationLat;
    int destinationLng;

    /**
     * Only the value 4 lets the cancel action go on; any other value, including the default 0,
     * shows a toast instead.
     */
    private int orderPlatformId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopMobile = getIntent().getStringExtra("SHOP_MOBILE");

        orderId = getIntent().getStringExtra("ORDER_ID");
        orderStatus = getIntent().getIntExtra("ORDER_STATUS", 0);
        destinationLat = getIntent().getIntExtra("DESTINATION_LAT", 0);
        destinationLng = getIntent().getIntExtra("DESTINATION_LNG", 0);
        orderPlatformId = getIntent().getIntExtra("ORDER_PLATFORM_ID", 0);
    }

    @AfterViews
    final void initViews() {
        // Full width with wrap-content height sizes the popup window to fit its rows.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        int scene = DwdRiderApplication.getInstance().getScene(this);
        // In scene 5 the cancel-order row is hidden, so its click branch cannot be reached from
        // the UI.
        cancelOrderView.setVisibility(scene == 5 ? View.GONE : View.VISIBLE);
        customerRefuseView.setOnClickListener(this);
        notContactCustomerView.setOnClickListener(this);
        cancelOrderView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Assigned here rather than in onCreate, so it only exists once the views are bound.
        rpcExecutor = new SyncCallback(this, this);
    }

    @Override
    public void onClick(View v) {
        // Guards against a null view being passed to the handler.
        if (v == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            // Offers a call dialog for the shop number only when shopMobile is non-empty;
            // otherwise nothing happens.
            case R.id.dwd_contact_shop_view:
                String number = shopMobile;
                if (!TextUtils.isEmpty(number)) {
                    showAlertDialog(number, getString(R.string.call), new CallShopListener(this, number),
                            getString(R.string.cancel), new CallCancelListener(this), true);
                }
                break;
            case R.id.dwd_customer_refuse_view:
                // Status 5 or 10 shows a toast, status 15 asks for confirmation, and any other
                // status does nothing.
                if (orderStatus == 5 || orderStatus == 10) {
                    toast(getString(R.string.dwd_no_take_goods), Toast.LENGTH_SHORT);
                } else if (orderStatus == 15) {
                    showAlertDialog(getString(R.string.dwd_customer_refuse_tips), getString(R.string.confirm),
                            new RefuseConfirmListener(this), getString(R.string.cancel),
                            new RefuseCancelListener(this), true);
                }
                break;
            case R.id.dwd_not_contact_customer_view:
                if (orderStatus == 5 || orderStatus == 10) {
                    toast(getString(R.string.dwd_no_take_goods), Toast.LENGTH_SHORT);
                } else if (orderStatus == 15) {
                    showAlertDialog(getString(R.string.dwd_not_contact_customer_tips), getString(R.string.confirm),
                            new ContactConfirmListener(this), getString(R.string.cancel),
                            new ContactCancelListener(this), true);
                }
                break;
            case R.id.dwd_cancel_order_view:
                // only orders of platform 4 can be cancelled here
                if (4 != orderPlatformId) {
                    toast(getString(R.string.dwd_channel_order_not_cancel), Toast.LENGTH_SHORT);
                    return;
                }

                // For example, platform 4 with status 10 opens the cancel page, while status 15
                // only shows a toast.
                if (orderStatus == 5 || orderStatus == 10) {
                    openCancelOrderPage(orderId);
                } else if (orderStatus == 15) {
                    toast(getString(R.string.dwd_can_not_cancel_order), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.dwd_cancel_view:
                // Closes the popup without setting a result, unlike back().
                finish();
                break;
        }
    }

    /**
     * Applies the same empty check and dialog as the contact-shop branch in onClick.
     */
    private void showCallDialog(String number) {
        if (!TextUtils.isEmpty(number)) {
            showAlertDialog(number, getString(R.string.call),
                    new CallShopListener(this, number), getString(R.string.cancel),
                    new CallCancelListener(this), true);
        }
    }

    /**
     * Returns RESULT_OK with refresh=true to the caller before closing.
     */
    final void back() {
        Intent intent = new Intent();
        intent.putExtra("refresh", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results and results that carry no data.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bundle bundle = data.getBundleExtra("LOCAITON_PARAMS_BUNDLE");
        // Requires an ORDER_ID entry; the int entries default to 0 through Bundle.getInt when
        // absent.
        if (bundle != null && bundle.containsKey("ORDER_ID") && rpcExecutor != null) {
            // Sends the device's current position from the application's static lat/lng together
            // with the bundle's order and destination values.
            rpcExecutor.startSync(bundle.getString("ORDER_ID"),
                    bundle.getInt("FINISH_ORDER_EXCEPTION"),
                    bundle.getInt("DESTINATION_LAT"),
                    bundle.getInt("DESTINATION_LNG"),
                    bundle.getInt("CONSIDER_DISTANCE"),
                    DwdRiderApplication.lat, DwdRiderApplication.lng, true);
        }
    }

    private void openCancelOrderPage(String orderId) {
        StringBuffer buffer = new StringBuffer();
        String webURL = AppConfig.WEBAPP_URL;
        // Builds, for example, WEBAPP_URL +
        // "/h5/rider/cancel.html?userType=5&userId=<user>&cityId=<city>&orderId=<orderId>".
        buffer.append(webURL + "/h5/rider/cancel.html").append("?").append("userType=5").
                append("&userId=").append(DwdRiderApplication.getInstance().getUserId(this))
                .append("&cityId=").append(DwdRiderApplication.getInstance().getCityId(this))
                .append("&orderId=" + orderId);
        Intent intent = new Intent(this, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_TYPE", 10038);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("WEBVIEW_URL", buffer.toString());
        intent.putExtra("WEBVIEW_TITLENAME_URL", getString(R.string.dwd_select_cancel_reason));
        // Started without a request code, so its outcome does not come back through
        // onActivityResult.
        startActivity(intent);
    }
}
