package com.weldaro.rider.activity.order;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.weldaro.phone.android.mobilesdk.common_util.MoneyUtil;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.ExpressListFragment;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.dialog.EntryCodeDialog;
import com.weldaro.rider.dialog.SignForReasonDialog;
import com.weldaro.rider.manager.HemaOrderManager;
import com.weldaro.rider.manager.StartWorkBeginChecker;
import com.weldaro.rider.map.RiderRoutePlanTask;
import com.weldaro.rider.model.DistanceItem;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.model.OrderDetails;
import com.weldaro.rider.model.ReasonItem;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.ui.order.OrderDetailContract;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.OrderFlowManager;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.weex.FlashWeexManager;
import java.util.ArrayList;

/**
 * 订单详情页面
 *
 */
public class OrderDetailsActivity extends BaseDaggerActivity implements View.OnClickListener, AMap.OnMapLoadedListener, RiderRoutePlanTask.OnRouteCalculateListener, OrderDetailContract.View {
    /**
     * Saved with the instance state and read back on restore.
     */
    private boolean isRefresh = false;
    private String robGroupId;
    private ArrayList<String> robOrderIds;
    private boolean isFromGrabOrder = false;

    //点击此活动的来源，0表示从其他页，1表示从历史订单Tab页
    private int isFromHistoryTab = 0;
    private int currRiderStatus;
    /**
     * Set from the 11001 result before the details are refreshed.
     */
    private String expressEnableOrderId ; //让对应的快递单发货的的订单ID
    private boolean expressListExist;
    private ExpressListFragment fragment;
    private RpcExcutor<GotoWorkResult> gotoWorkExcutor;
    private boolean isHistoryOrder;
    TextureMapView mMapView;
    private OrderDetails mOrderDetails;
    private String mOrderId;
    SwipeRefreshLayout orderDetailsPullRefreshView;
    private String orderTime;
    private int orderType;

    private void finishOrder() {
        // Nothing happens unless the order status is 15; every finish path below sits inside this
        // check.
        if (mOrderDetails.status == 15) {
            // Orders from these platform ids, or with orderType 9, are finished through
            // HemaOrderManager. The return below keeps them out of every later branch, so they
            // never see the scan, confirm or collection dialogs.
            if (mOrderDetails.platformId == 72
                    || mOrderDetails.platformId == 410
                    || mOrderDetails.platformId == 166
                    || mOrderDetails.platformId == 33
                    || mOrderDetails.platformId == 6
                    || mOrderDetails.platformId == 99
                    || mOrderDetails.platformId == 92
                    || mOrderDetails.orderType == 9) {
                DistanceItem item = new DistanceItem();
                item.id = mOrderDetails.id;
                item.platformId = mOrderDetails.platformId;
                item.orderType = mOrderDetails.orderType;
                item.groupId = mOrderDetails.groupId;
                item.customerLat = mOrderDetails.customerLat;
                item.customerLng = mOrderDetails.customerLng;
                item.shopLat = mOrderDetails.shopLat;
                item.shopLng = mOrderDetails.shopLng;

                new HemaOrderManager(this).finishOrder(item, new HemaOrderManager.HemaOrderListener() {
                    @Override
                    public void finishOrderSuccess() {
                        super.finishOrderSuccess();
                        // Leaving through onBack hands the caller a refresh result. If the express
                        // list is open, it closes the list first instead of finishing.
                        OrderDetailsActivity.this.onBack();
                    }
                });
                return;
            }

            // Branch order decides the flow, because the first match wins. orderType is tested
            // before platformId, so an order with orderType 3 or 4 never reaches the platformId 1,
            // 196 or 93 branches.
            if (mOrderDetails.orderType == 1) {
                // 扫码
                EntryCodeDialog.actionToEntryCodeDialog(this, 1001, mOrderDetails, 2);

            } else if (mOrderDetails.platformId == 194) {
                // Request code 1001 matches the case in safeOnActivityResult that refreshes the
                // details after the entry code dialog returns OK.
                EntryCodeDialog.actionToEntryCodeDialog(this, 1001, mOrderDetails, 3);

            } else if (mOrderDetails.orderType == 3) {
                //如果是闪送到站取的订单，则直接确认送达
                String title = getString(R.string.dwd_confirm_to_station);
                String message = getString(R.string.dwd_confirm_to_station_tip);
                String button1Title = getString(R.string.cancel);
                String button2Title = getString(R.string.dwd_send_complete_confirm);
                View.OnClickListener button1Listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.clones();
                    }
                };
                View.OnClickListener button2Listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderOperationParams params = new OrderOperationParams();
                        params.operationType = OperationTypeEnum.OPERATION_FINISH_ORDER.getAlias();
                        params.from = "from_order_detail";
                        params.orderId = mOrderDetails.id;
                        // Location and points are read when the confirm button is pressed, not
                        // when the dialog is built, so they reflect the rider's position at
                        // confirmation.
                        params.lat = DwdRiderApplication.lat;
                        params.lng = DwdRiderApplication.lng;
                        params.groupId = mOrderDetails.groupId;
                        params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                        params.api = "mtop.dwd.order.operation.gateway.jipei.finishOrder";
                        params.apiVersion = "1.0";
                        OrderFlowManager.create(OrderDetailsActivity.this)
                                .setOperationParams(params)
                                .perform();
                    }
                };

                CustomDialog.showCustom(this, title, message, button1Title, button2Title, button1Listener, button2Listener);
            } else if (mOrderDetails.orderType == 4) {
                String title = getString(R.string.dwd_send_back_express);
                String message = getString(R.string.dwd_send_back_express_msg);
                String button1Title = getString(R.string.cancel);
                String button2Title = getString(R.string.confirm);
                View.OnClickListener button1Listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.clones();
                    }
                };
                View.OnClickListener button2Listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderOperationParams params = new OrderOperationParams();
                        params.operationType = OperationTypeEnum.OPERATION_FINISH_ORDER.getAlias();
                        params.from = "from_order_detail";
                        params.orderId = mOrderDetails.id;
                        params.lat = DwdRiderApplication.lat;
                        params.lng = DwdRiderApplication.lng;
                        params.groupId = mOrderDetails.groupId;
                        params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                        params.api = "mtop.dwd.order.operation.gateway.jipei.finishOrder";
                        params.apiVersion = "1.0";
                        OrderFlowManager.create(OrderDetailsActivity.this)
                                .setOperationParams(params)
                                .perform();
                    }
                };

                CustomDialog.showCustom(this, title, message, button1Title, button2Title, button1Listener, button2Listener);

            } else if (mOrderDetails.platformId == 1) {
                // An unpaid amount takes priority, so the payment prompt replaces the finish call
                // entirely.
                if (mOrderDetails.notPaidAmount > 0) {
                    gotoPayAlert(mOrderDetails.notPaidAmount);
                } else if(!TextUtils.isEmpty(mOrderDetails.payPrice) && !TextUtils.equals(mOrderDetails.payPrice, "0.0元")){
                    customAlert(getString(R.string.dwd_no_need_to_collection), getString(R.string.i_know), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            OrderOperationParams params = new OrderOperationParams();
                            params.operationType = OperationTypeEnum.OPERATION_FINISH_ORDER.getAlias();
                            params.from = "from_order_detail";
                            params.orderId = mOrderDetails.id;
                            params.lat = DwdRiderApplication.lat;
                            params.lng = DwdRiderApplication.lng;
                            params.groupId = mOrderDetails.groupId;
                            params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                            params.api = "mtop.dwd.order.operation.gateway.jipei.finishOrder";
                            params.apiVersion = "1.0";
                            OrderFlowManager.create(OrderDetailsActivity.this)
                                    .setOperationParams(params)
                                    .perform();
                        }

                    },
                            null,
                            null,
                            Boolean.valueOf(false));
                } else {
                    firstFinishOrderWarning();
                }
            } else if (mOrderDetails.platformId == 196 || mOrderDetails.platformId == 93) {
                SignForReasonDialog reasonDialog = new SignForReasonDialog(this);
                reasonDialog.startRpc(mOrderDetails.id, mOrderDetails.platformId, mOrderDetails.orderType, mOrderDetails.groupId);
                reasonDialog.show();
                reasonDialog.setSignTypeClickListener(new SignForReasonDialog.OnSignTypeClickListener() {
                    @Override
                    public void onConfirmClick(ReasonItem item, String remark) {
                        OrderOperationParams params = new OrderOperationParams();
                        params.operationType = OperationTypeEnum.OPERATION_FINISH_ORDER.getAlias();
                        params.from = "from_order_detail";
                        params.orderId = mOrderDetails.id;
                        params.lat = DwdRiderApplication.lat;
                        params.lng = DwdRiderApplication.lng;
                        params.groupId = mOrderDetails.groupId;
                        // Only this branch sends reasonId, reasonText and remark. They come from
                        // the item the rider picked in the sign-for dialog.
                        params.reasonId = item.reasonId;
                        params.reasonText = item.reasonText;
                        params.remark = remark;
                        params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                        params.api = "mtop.dwd.order.operation.gateway.jipei.finishOrder";
                        params.apiVersion = "1.0";
                        OrderFlowManager.create(OrderDetailsActivity.this)
                                .setOperationParams(params)
                                .perform();
                    }
                });
            } else if (mOrderDetails.collection > 0) {
                String chargeTips = getString(R.string.dwd_collect_charge_tips, MoneyUtil.moneyFormat(mOrderDetails.collection));
                customAlert(chargeTips, getString(R.string.confirm), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        OrderOperationParams params = new OrderOperationParams();
                        params.operationType = OperationTypeEnum.OPERATION_FINISH_ORDER.getAlias();
                        params.from = "from_order_detail";
                        params.orderId = mOrderDetails.id;
                        params.lat = DwdRiderApplication.lat;
                        params.lng = DwdRiderApplication.lng;
                        params.groupId = mOrderDetails.groupId;
                        params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                        params.api = "mtop.dwd.order.operation.gateway.jipei.finishOrder";
                        params.apiVersion = "1.0";
                        OrderFlowManager.create(OrderDetailsActivity.this)
                                .setOperationParams(params)
                                .perform();
                    }

                },
                        getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                            }
                        }, Boolean.valueOf(false));
            } else {
                firstFinishOrderWarning();
            }
        }
    }

    void pullRefreshFinished() {
        // Stops the pull-to-refresh spinner.
        orderDetailsPullRefreshView.setRefreshing(false);
    }

    private void call(String title, String phone) {
        // With an empty title, the phone number itself is shown as the prompt text.
        customAlert(TextUtils.isEmpty(title) ? phone : title, getString(R.string.call),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        PhoneUtils.callPhone(OrderDetailsActivity.this, phone);
                    }
                },
                getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                    }
                },
                Boolean.valueOf(true));
    }

    public void showOrderMap() {
        // Before the details load there is nothing to show, so the tap is ignored.
        if (mOrderDetails == null) {
            return;
        }
        Intent intent = new Intent(this, OrderMapActivity.class);
        intent.putExtra("shopLat", String.valueOf(mOrderDetails.shopLat));
        intent.putExtra("shopLng", String.valueOf(mOrderDetails.shopLng));
        // Orders with orderType 3 send 0 for both customer coordinates, so the map gets no
        // customer point for them.
        intent.putExtra("customerLat", String.valueOf(mOrderDetails.orderType == 3 ? 0 : mOrderDetails.customerLat));
        intent.putExtra("customerLng", String.valueOf(mOrderDetails.orderType == 3 ? 0 : mOrderDetails.customerLng));
        intent.putExtra("is_out_of_dispatching_range", String.valueOf(mOrderDetails.outOfDispatchingRange));
        intent.putExtra("dispatching_range", String.valueOf(mOrderDetails.distanceForFee));
        // Every extra is passed as a String; isHistory becomes "1" or "0".
        intent.putExtra("isHistory", String.valueOf(isHistoryOrder?1:0));
        intent.putExtra("orderType", String.valueOf(mOrderDetails.orderType));
        intent.putExtra("platformId",String.valueOf(mOrderDetails.platformId));
        FlashWeexManager.getInstance().startActivity(this, intent);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through onBack so the result intent is always set. super.onBackPressed is
        // never called.
        onBack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ISREFRESH", isRefresh);
        outState.putString("ORDER", mOrderId);
        outState.putString("ORDER_TIME", orderTime);
        outState.putBoolean("IS_FROM_GRAB_ORDER", isFromGrabOrder);
        outState.putString("GROUP_ID", robGroupId);
        outState.putStringArrayList("ROB_ORDER_IDS", robOrderIds);
        outState.putInt("RIDER_STATUS", currRiderStatus);
        outState.putInt("is_history_tab", isFromHistoryTab);
        outState.putBoolean("isHistory", isHistoryOrder);
        // The TextureMapView needs the state forwarded so the map can restore itself.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the refresh flag and the order id are read back here, although more keys are saved
        // above.
        isRefresh = savedInstanceState.getBoolean("ISREFRESH");
        mOrderId = savedInstanceState.getString("ORDER");
    }

    public void onBack() {
        // While the express list fragment is showing, back only toggles it and the activity stays
        // open.
        if (expressListExist) {
            toggleExpressListFragment();
        } else {
            Intent intent = new Intent();
            // The caller always gets refresh=true plus whether the page was opened from grabbing
            // an order.
            intent.putExtra("refresh", true);
            intent.putExtra("IS_FROM_GRAB_ORDER", isFromGrabOrder);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any exception thrown while handling a result is swallowed, so a failing branch simply
        // does nothing.
        try {
            safeOnActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
            //ignore.
        }
    }

    protected void safeOnActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                intent.getBundleExtra("LOCAITON_PARAMS_BUNDLE");
            }
            switch (requestCode) {
                case 1001:
                    refreshOrderDetails(true);
                    break;
                case 1010:
                    if (intent != null) {
                        // The incoming intent is passed straight back to the caller. finish() does
                        // not stop this method, so the refresh below still runs.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    refreshOrderDetails(true);
                    break;
                case 10010:
                    // Work starts only from the checker's callback, after any required video step.
                    StartWorkBeginChecker.checkNeedPlaySecVideo(this, () -> gotoWorkExcutor.startSync());
                    break;
                case 10035:
                    refreshOrderDetails(true);
                    break;
                case 10061:
                    refreshOrderDetails(true);
                    break;
                case 10085:
                    if(expressListExist){
                        // This return exits the whole method, not just the case, so nothing is
                        // refreshed while the activity is finishing or the fragment is not
                        // attached.
                        if (isFinishing()||fragment==null||!fragment.isAdded())return;
                        fragment.refresh();
                        // With the express list open, the fragment reloads itself and the details
                        // refresh with false.
                        refreshOrderDetails(false);
                        break;
                    }

                    refreshOrderDetails(true);
                    break;
                case 10084:
                    arriveShop();
                    break;
                case 11001:
                    if (intent!=null){
                        // The id is stored before the refresh so the reload can use it. A null
                        // intent skips both.
                        expressEnableOrderId = intent.getStringExtra("express_order_id_key");
                        refreshOrderDetails(true);
                        // When the result says it came from the order detail page, this page
                        // closes after starting the refresh.
                        if (intent.getBooleanExtra("is_from_order_detail", false)) {
                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
