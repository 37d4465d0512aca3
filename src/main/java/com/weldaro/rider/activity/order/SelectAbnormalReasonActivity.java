/*
 * Lets a rider choose why an order is reported abnormal and submit that reason. onCreate reads the
 * order id, an optional parent reason id, a title and an order-selection flag from the intent.
 * setupViews runs after the views are bound: it styles the title bar, builds both requests and
 * loads the reasons. If any loaded reason has children, the list shows parent reasons, and tapping
 * a usable one opens another instance of this screen with request code 10042. Otherwise a
 * single-choice list with a confirm button is shown, and the chosen reason id is sent by submitRpc
 * after a confirmation dialog.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.adapter.OrderAbnormalReasonAdapter;
import com.weldaro.rider.adapter.OrderAbnormalReasonSubAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.model.OrderAbnormalReason;
import com.weldaro.rider.model.OrderAbnormalReasonList;
import com.weldaro.rider.model.SubmitAbnormalOrderResult;
import com.weldaro.rider.rpc.RpcExcutor;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 订单异常取消：原因选择
 */
public class SelectAbnormalReasonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These view fields are assigned by the subclass from the layout before setupViews runs, so
     * they are null during onCreate.
     */
    TitleBar titleBar;
    Button confirmButton;
    ListView listView;
    View confirmLayout;

    /**
     * Sent with both requests and passed on to any child reason screen.
     */
    String orderId;
    /**
     * Parent reason id for a child screen; when null or empty the list request sends "" instead.
     */
    private String cancelReasonId;
    private String pageTitle;
    /**
     * Only read from the intent; child screens opened at 96 never set it, so it is false there.
     */
    private boolean fromOrderSelection;

    /**
     * Chooses the list mode: true shows parent reasons that open child screens, false shows a
     * single-choice list with a confirm button.
     */
    private boolean hasChildReasons;
    /**
     * Backing list for both adapters; list positions index straight into it in the click handler
     * and in submitSelectedReason.
     */
    private ArrayList<OrderAbnormalReason> reasons;
    /**
     * Created only in single-choice mode, so it stays null when parent reasons are shown and
     * submitSelectedReason then reports no selection.
     */
    private OrderAbnormalReasonSubAdapter subAdapter;
    /**
     * Kept in a field so the confirm dialog's listener submits the reason that was chosen when the
     * dialog opened.
     */
    private OrderAbnormalReason selectedReason;
    private RpcExcutor<OrderAbnormalReasonList> reasonListRpc;
    private RpcExcutor<SubmitAbnormalOrderResult> submitRpc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match those used at 93-95 when this screen opens itself for child
        // reasons.
        orderId = getIntent().getStringExtra("orderId");
        cancelReasonId = getIntent().getStringExtra("ORDER_CANCEL_REASON_ID");
        pageTitle = getIntent().getStringExtra("page_title");
        fromOrderSelection = getIntent().getBooleanExtra("is_from_order_selection_page", false);
    }

    // Called by the generated subclass once the views are bound.
    void setupViews() {
        // An empty or missing title falls back to the default prompt string.
        if (TextUtils.isEmpty(pageTitle)) {
            titleBar.setTitleText(getString(R.string.dwd_please_select_order_abnormal_reason));
        } else {
            titleBar.setTitleText(pageTitle);
        }
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonText(getString(R.string.dwd_contact_service));
        titleBar.getGenericButton().setTextColor(Color.parseColor("#fe751a"));
        titleBar.getGenericButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleBar.getGenericButton().setBackgroundResource(R.drawable.title_bar_btn_orange_selector);
        titleBar.setGenericButtonListener(this);
        // The cast requires the generic button to sit in a RelativeLayout; any other parent would
        // throw here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.getGenericButton().getLayoutParams();
        params.height = DisplayUtil.dpToPx(this, 23);
        titleBar.getGenericButton().setLayoutParams(params);
        titleBar.setLeftGenericButtonListener(this);
        // The padding is in raw pixels, unlike the height above, which is converted from 23dp.
        titleBar.getGenericButton().setPadding(15, 0, 15, 0);
        confirmButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Parent mode: the tap opens a new screen listing that reason's children instead
                // of selecting it.
                if (hasChildReasons) {//如果存在二级理由列表，则取二级理由列表进行展示
                    OrderAbnormalReason clickedReason = reasons.get(position);
                    // Null, childless or unusable entries ignore the tap.
                    if (clickedReason != null && clickedReason.hasChild && clickedReason.useable) {
                        Intent intentChildReason = new Intent(SelectAbnormalReasonActivity.this, SelectAbnormalReasonActivity_.class);
                        intentChildReason.putExtra("orderId", orderId);
                        intentChildReason.putExtra("ORDER_CANCEL_REASON_ID", clickedReason.id);
                        intentChildReason.putExtra("page_title", clickedReason.name);
                        // Request code 10042 is matched in onActivityResult to react when the
                        // child screen reports success.
                        startActivityForResult(intentChildReason, 10042);
                    }
                } else {
                    // Single-choice mode: the tap only moves the highlighted selection.
                    if (subAdapter != null) {
                        subAdapter.setSelectedPosition(position);
                    }
                }
            }
        });


        // initRpc must run first, since it creates reasonListRpc and submitRpc.
        initRpc();
        reasonListRpc.start();
    }

    /**
     * Fills reasons from the response and picks the list mode; a null response leaves the current
     * list and adapter as they are.
     */
    void showReasons(OrderAbnormalReasonList orderAbnormalReasonList) {
        if (orderAbnormalReasonList == null) {
            return;
        }
        if (reasons == null) {
            reasons = new ArrayList<>();
        }
        reasons.clear();
        if (orderAbnormalReasonList.list != null) {
            reasons.addAll(orderAbnormalReasonList.list);
        }

        // Example: reasons A (hasChild false) and B (hasChild true) set the flag false, then true,
        // so parent mode is used.
        if (orderAbnormalReasonList.list != null && orderAbnormalReasonList.list.size() > 0) {
            for (OrderAbnormalReason orderAbnormalReason : orderAbnormalReasonList.list) {
                // Stops once the flag turns true; because the field is never reset, a later load
                // keeps parent mode once it has been chosen.
                if (hasChildReasons) {
                    break;
                }
                hasChildReasons = orderAbnormalReason.hasChild;
            }
        }

        if (hasChildReasons) {
            // 隐藏
            confirmLayout.setVisibility(View.GONE);
            OrderAbnormalReasonAdapter orderAbnormalReasonAdapter = new OrderAbnormalReasonAdapter(this, reasons);
            listView.setAdapter(orderAbnormalReasonAdapter);
        } else {
            confirmLayout.setVisibility(View.VISIBLE);
            subAdapter = new OrderAbnormalReasonSubAdapter(this, reasons);
            listView.setAdapter(subAdapter);
            // Preselects the first item so confirm works without a tap; on an empty list position
            // 0 is out of range and submitSelectedReason rejects it.
            subAdapter.setSelectedPosition(0);
        }
    }

    protected void initRpc() {
        reasonListRpc = new RpcExcutor<OrderAbnormalReasonList>(this, 0) {
            @Override
            public Call<OrderAbnormalReasonList> excute(Object... params) {
                // cancelReasonId is the parent reason for a child screen and "" for the top level.
                return rpcApi.getOrderAbnormalReasonList(
                        DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(),
                        orderId,
                        TextUtils.isEmpty(cancelReasonId) ? "" : cancelReasonId
                );
            }

            public void handleReasons(OrderAbnormalReasonList orderAbnormalReasonList, Object... newParam) {
                showReasons(orderAbnormalReasonList);
            }

            @Override
            public void onRpcFinish(OrderAbnormalReasonList orderAbnormalReasonList, Object[] param) {
                handleReasons(orderAbnormalReasonList, param);
            }

            @Override
            public void onRpcException(int exceptionType, String rawMsg, String stackTrace, Object... newParam) {
                // Base handling runs first; the server's raw message is then shown as a long
                // toast.
                super.onRpcException(exceptionType, rawMsg, stackTrace, newParam);
                toast(rawMsg, Toast.LENGTH_LONG);
            }
        };
        reasonListRpc.setShowProgressDialog(true);
        reasonListRpc.setShowNetworkErrorView(false);

        submitRpc = new RpcExcutor<SubmitAbnormalOrderResult>(this, 0) {
            @Override
            public Call<SubmitAbnormalOrderResult> excute(Object... params) {
                // params[0] must be the reason id String, as passed by submitRpc.start at 283.
                return rpcApi.submitAbnormalOrder(
                        DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(),
                        orderId,
                        (String)params[0],
                        DwdRiderApplication.latitude,
                        DwdRiderApplication.longitude
                );
            }

            public void handleSubmitResult(SubmitAbnormalOrderResult submitAbnormalOrderResult, Object... newParam) {
                // Closes any dialog left open before the result is acted on.
                CustomDialog.close();
                // handleType 0 returns RESULT_OK to the caller and closes this screen; a null
                // result or any other handleType opens the launcher with a refresh flag and leaves
                // this screen open.
                if (submitAbnormalOrderResult != null && submitAbnormalOrderResult.handleType == 0) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    goToLauncher();
                }
            }

            @Override
            public void onRpcFinish(SubmitAbnormalOrderResult submitAbnormalOrderResult, Object[] param) {
                handleSubmitResult(submitAbnormalOrderResult, param);
            }

            @Override
            public void onRpcException(int exceptionType, String rawMsg, String stackTrace, Object... newParam) {
                super.onRpcException(exceptionType, rawMsg, stackTrace, newParam);
                toast(rawMsg, Toast.LENGTH_LONG);
            }
        };
        submitRpc.setShowProgressDialog(true);
        submitRpc.setShowNetworkErrorView(false);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the title bar button offers a call to the service line, the left
        // button closes the screen and the confirm button submits.
        switch (v.getId()) {
            case R.id.title_bar_generic_button:
                CustomDialog.showCustom(this,
                        getString(R.string.dwd_call_service_tel),
                        getString(R.string.dwd_call_service_tel_confirm_tip),
                        getString(R.string.cancel), getString(R.string.confirm),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomDialog.close();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Errors from closing the dialog or dialing are caught and
                                // ignored, so the click never ends the activity.
                                try {
                                    CustomDialog.close();
                                    dialServicePhone();
                                } catch (Exception e) {

                                }
                            }
                        });
                break;
            case R.id.title_bar_left_generic_button_layout:
                finish();
                break;
            case R.id.confirm_view:
                submitSelectedReason();
                break;
            default:
                break;
        }
    }

    private void dialServicePhone() {
        // Does nothing when no service number is set.
        String phone = DwdRiderApplication.getInstance().getServiceTel();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        PhoneUtils.call(this, phone);
    }

    private void submitSelectedReason() {
        // -1 stands for no selection, which is also the result in parent mode, where subAdapter is
        // null.
        int selectedPosition = subAdapter != null ? subAdapter.getSelectedPosition() : -1;

        // Rejects -1, a missing list, or a position past the end, such as 0 on an empty list.
        if (selectedPosition < 0 || reasons == null || selectedPosition >= reasons.size()) {
            toast(getString(R.string.dwd_please_select_cancel_reason), Toast.LENGTH_LONG);
            return;
        }

        selectedReason = reasons.get(selectedPosition);
        if (selectedReason == null) {
            return;
        }
        // 二次确认提交
        CustomDialog.showCustom(this,
                getString(R.string.dwd_reason_confirm),
                selectedReason.tips,
                getString(R.string.dwd_confirm_cancel), getString(R.string.dwd_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.close();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.close();
                        // Sends the id of the reason stored in selectedReason; the result arrives
                        // in handleSubmitResult.
                        submitRpc.start(selectedReason.id);
                    }
                }, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful child screen opened at 96 counts; a cancelled child leaves this screen
        // open.
        if (10042 == requestCode && Activity.RESULT_OK == resultCode) {
            // From order selection the launcher is opened; otherwise this screen finishes without
            // setting a result of its own.
            if (fromOrderSelection) {
                goToLauncher();
            } else {
                finish();
            }
        }
    }

    private void goToLauncher() {
        // The refresh extra is set to true; this screen itself is not finished here.
        Intent launcher = new Intent(this, LauncherActivity_.class);
        launcher.putExtra("refresh", true);
        startActivity(launcher);
    }
}
