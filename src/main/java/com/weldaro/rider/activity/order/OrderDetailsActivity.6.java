package com.weldaro.rider.activity.order;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.selraro.lib.daop.annotation.Permission;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.BtnValueEnum;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.dialog.EntryCodeDialog;
import com.weldaro.rider.manager.ExpressOrderManager;
import com.weldaro.rider.map.RiderRoutePlanTask;
import com.weldaro.rider.model.ExpressCaptureBundle;
import com.weldaro.rider.model.OrderDetails;
import com.weldaro.rider.model.RquireTimeResult;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.ui.capture.ExpressCaptureActivity;
import com.weldaro.rider.mvp.ui.order.OrderDetailContract;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.OrderFlowManager;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;

/**
 * Order details screen. Every action button goes through takeGoods, which branches on
 * mOrderDetails.btnValue and then on orderType or platformId. Actions that are not handled in the
 * shown code are the map, route and contract callbacks.
 */
public class OrderDetailsActivity extends BaseDaggerActivity implements OnClickListener, AMap.OnMapLoadedListener, RiderRoutePlanTask.OnRouteCalculateListener, OrderDetailContract.View {
    /**
     * Stays null until the details have loaded. takeGoods ignores taps until then.
     */
    private OrderDetails mOrderDetails;
    /**
     * Shared by BTN_VALUE_23 and BTN_VALUE_25, so a tap on either is throttled by the time
     * recorded for the finish action.
     */
    private long lastFinishClickTime;
    /**
     * Shared by BTN_VALUE_20 and BTN_VALUE_30. A leave-shop tap from either button blocks the
     * other for the same window.
     */
    private long lastLeaveClickTime;
    private long lastArraiveClickTime;
    private RpcExcutor<RquireTimeResult> judgeRquireTimeExcutor;
    private int orderType;

    /**
     * Click handler for the main order action button. It does nothing while the details are not
     * loaded. Cases that return early after the frequency toast skip any other work in that case.
     */
    public void takeGoods(View v) {
        if(mOrderDetails == null){
            return;
        }
        switch (BtnValueEnum.toEnum(mOrderDetails.btnValue)){
            case BTN_VALUE_ERROR:
                toast(getString(R.string.dwd_unable_contact_upload_failed_tip));
                // Passes false here, while the delivered callback below passes true. The flag's
                // meaning belongs to refreshOrderDetails.
                refreshOrderDetails(false);
                break;
            case BTN_VALUE_5:
                arriveShop();
                break;
            case BTN_VALUE_8:
                if(mOrderDetails.orderType == 3) {
                    // orderId and platformId go into the query string unencoded. A value
                    // containing '&' or '=' would split into extra parameters.
                    String url = String.format("cnCollect/OrderWeightPriceView.js?orderId=%s&platformId=%s&channel=pageRefresh&from=%s", mOrderDetails.id, mOrderDetails.platformId, 2);
                    // Request code 1001 is also used by the entry code dialog and the express
                    // capture screen. The result handler cannot tell these three apart by code
                    // alone.
                    FlashWeexManager.getInstance().startActivityForResultFromWeex(this, url, 1001);
                }
                break;
            case BTN_VALUE_7:
                if(mOrderDetails.orderType == 3) {
                    jumpToUnboxPhotograph();
                }
                break;
            case BTN_VALUE_6:
                if(mOrderDetails.orderType == 4){
                }else if(mOrderDetails.orderType == 9){
                }
                break;
            case BTN_VALUE_23:{
                // Integer division makes the window under 3 s, not 2. For example, 2999 ms / 1000
                // = 2 is blocked, and 3000 ms / 1000 = 3 is allowed.
                if ((System.currentTimeMillis() - lastFinishClickTime) / 1000 <= 2) {
                    toast(getString(R.string.request_frequent), Toast.LENGTH_SHORT);
                    return;
                }
                if (mOrderDetails.platformId == 196 || mOrderDetails.platformId == 93) {
                    String title = "";
                    String message = "";
                    if (mOrderDetails.platformId == 196) {
                        title = getString(R.string.dwd_confirm_return_to_station, "站点");
                        message = getString(R.string.dwd_confirm_return_to_station_tip);
                    } else if (mOrderDetails.platformId == 93) {
                        title = getString(R.string.dwd_confirm_return_to_station, "门店");
                        message = getString(R.string.dwd_tm_confirm_return_to_station_tip);
                    }
                    // The listeners read mOrderDetails when the confirm button is tapped, not when
                    // the dialog opens. A refresh in between sends the newer order's ids.
                    CustomDialog.showCustom(this, title, message, getString(R.string.cancel), getString(R.string.dwd_confirm_return), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.clones();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderOperationParams params = new OrderOperationParams();
                            params.operationType = OperationTypeEnum.OPERATION_SEND_BACK_TO_STATION.getAlias();
                            params.from = "from_order_detail";
                            params.orderId = mOrderDetails.id;
                            // Position is read from the application's static fields at confirm
                            // time, so it is whatever was last stored there.
                            params.lat = DwdRiderApplication.lat;
                            params.lng = DwdRiderApplication.lng;
                            params.orderType = mOrderDetails.orderType;
                            params.platformId = mOrderDetails.platformId;
                            params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                            OrderFlowManager.create(OrderDetailsActivity.this).setOperationParams(params).perform();
                        }
                    });
                } else {
                    CustomDialog.showCustom(this, getString(R.string.dwd_set_order_delivered), getString(R.string.dwd_set_order_delivered_msg), getString(R.string.cancel), getString(R.string.confirm), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.clones();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.clones();
                            // The manager is bound to this activity before the listener is set, so
                            // the finish callback refreshes this screen.
                            ExpressOrderManager manager = ExpressOrderManager.getInstance().bind(OrderDetailsActivity.this);
                            manager.setListener(new ExpressOrderManager.ExpressOrderListener() {
                                @Override
                                public void onRpcException() {
                                }

                                @Override
                                public void onRpcFinish() {
                                    // Only a finished call refreshes the details. An RPC exception
                                    // leaves the screen as it was.
                                    refreshOrderDetails(true);
                                }

                                @Override
                                public void scanLastOrder() {

                                }
                            });
                            manager.setOrderDelivered(mOrderDetails.id,mOrderDetails.groupId);
                        }
                    });
                }
                break;
            }
            case BTN_VALUE_20:
                if ((System.currentTimeMillis() - lastLeaveClickTime) / 1000 <= 2) {
                    toast(getString(R.string.request_frequent), Toast.LENGTH_SHORT);
                    return;
                }
                // The timestamp is recorded before the request is sent, so a failed or slow
                // request still blocks retries for the window.
                lastLeaveClickTime = System.currentTimeMillis();
                if (mOrderDetails.platformId == 193) {
                    // Mode 3 of the entry code dialog. For this platform it replaces the direct
                    // leave-shop request.
                    EntryCodeDialog.actionToEntryCodeDialog(OrderDetailsActivity.this, 1001, mOrderDetails, 3);
                }else{
                    OrderOperationParams orderOperationParams = new OrderOperationParams();
                    orderOperationParams.operationType = OperationTypeEnum.OPERATION_LEAVE_SHOP.getAlias();
                    orderOperationParams.from = "from_order_detail";
                    orderOperationParams.orderId = mOrderDetails.id;
                    orderOperationParams.shopId = mOrderDetails.shopId;
                    orderOperationParams.lat = DwdRiderApplication.lat;
                    orderOperationParams.lng = DwdRiderApplication.lng;
                    orderOperationParams.groupId = mOrderDetails.groupId;
                    orderOperationParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                    orderOperationParams.api = "mtop.dwd.order.operation.gateway.jipei.obtainOrder";
                    orderOperationParams.apiVersion = "1.0";
                    OrderFlowManager.create(OrderDetailsActivity.this).setOperationParams(orderOperationParams).perform();
                }
                break;
            case BTN_VALUE_15: {
                if(mOrderDetails.platformId == 168 || mOrderDetails.platformId == 169){
                    String tag = mOrderDetails.platformId == 168 ? "template_eleme_buy" : "template_eleme_send";
                    ShareStoreHelper.getBoolean(OrderDetailsActivity.this, tag);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", mOrderDetails.id);
                    bundle.putInt("orderType", mOrderDetails.orderType);
                    bundle.putInt("platformId", mOrderDetails.platformId);
                    bundle.putString("last_page_to_product_photo","OrderDetailsActivity");
                }else if(mOrderDetails.orderType == 4 || mOrderDetails.orderType == 9) {
                    // Only orderType 4 or 9 reach the capture screen. gotoCaptureActivity relies
                    // on this to pick its type_number.
                    gotoCaptureActivity();
                }else if(mOrderDetails.platformId == 18) {//蜂鸟
                    ShareStoreHelper.getBoolean(OrderDetailsActivity.this, "is_fengniao_take_photo_tip");
                }else {
                    // Orders that match no branch only record the current order id. Nothing is
                    // opened.
                    DwdRiderApplication.getInstance().setCurrentEnterOrderId(mOrderDetails.id);
                    break;
                }
                break;
            }
            case BTN_VALUE_30:{
                if (mOrderDetails.orderType == 5) {
                    if (mOrderDetails.platformId == 81) {
                        // Same throttle and timestamp as BTN_VALUE_20, so alternating between the
                        // two buttons is throttled too.
                        if ((System.currentTimeMillis() - lastLeaveClickTime) / 1000 <= 2) {
                            toast(getString(R.string.request_frequent), Toast.LENGTH_SHORT);
                            return;
                        }
                        lastLeaveClickTime = System.currentTimeMillis();
                        OrderOperationParams orderOperationParams = new OrderOperationParams();
                        orderOperationParams.operationType = OperationTypeEnum.OPERATION_LEAVE_SHOP.getAlias();
                        orderOperationParams.from = "from_order_detail";
                        orderOperationParams.orderId = mOrderDetails.id;
                        orderOperationParams.shopId = mOrderDetails.shopId;
                        orderOperationParams.lat = DwdRiderApplication.lat;
                        orderOperationParams.lng = DwdRiderApplication.lng;
                        orderOperationParams.groupId = mOrderDetails.groupId;
                        orderOperationParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                        orderOperationParams.api = "mtop.dwd.order.operation.gateway.jipei.obtainOrder";
                        orderOperationParams.apiVersion = "1.0";
                        OrderFlowManager.create(OrderDetailsActivity.this).setOperationParams(orderOperationParams).perform();
                    }
                }
                break;
            }
            case BTN_VALUE_35:{
                if (mOrderDetails.orderType == 5) {
                    if (mOrderDetails.platformId == 81) {
                        // targetUrl is passed on unchanged. If it is null, the web view receives a
                        // null extra.
                        gotoWebviewAct(mOrderDetails.targetUrl);
                    }
                }
                break;
            }
            case BTN_VALUE_40:{
                if (mOrderDetails.orderType == 5) {
                    if (mOrderDetails.platformId == 81) {
                        gotoWebviewAct(mOrderDetails.targetUrl);
                    }
                }
                break;
            }
            case BTN_VALUE_45:{
                if (mOrderDetails.orderType == 5) {
                    if (mOrderDetails.platformId == 81) {
                        gotoWebviewAct(mOrderDetails.targetUrl);
                    }
                }
                break;
            }
            case BTN_VALUE_24:
                if(mOrderDetails.orderType == 3) {
                    ExpressCaptureBundle bundle = new ExpressCaptureBundle();
                    bundle.orderId = mOrderDetails.id;
                    bundle.platformId = String.valueOf(mOrderDetails.platformId);
                    bundle.platformName = mOrderDetails.platformName;
                    bundle.orderType = String.valueOf(mOrderDetails.orderType);
                    bundle.captureType = 1;
                    bundle.jumpFrom = 2;
                    // The waybill fields are copied only when the details carry a pass-back
                    // waybill. Otherwise the capture screen gets them unset.
                    if(mOrderDetails.passBackWaybill != null) {
                        bundle.waybillNo = mOrderDetails.passBackWaybill.waybillNo;
                        bundle.companyId = mOrderDetails.passBackWaybill.companyId;
                        bundle.companyName = mOrderDetails.passBackWaybill.companyName;
                    }
                    // Same 1001 request code as the weight-price page and the entry code dialog.
                    ExpressCaptureActivity.jump(OrderDetailsActivity.this, bundle, 1001);
                }
                break;
            case BTN_VALUE_22:
                if (mOrderDetails.orderType == 5) {
                    if (mOrderDetails.platformId == 81) {
                    }
                }
                break;
            case BTN_VALUE_25: {
                if ((System.currentTimeMillis() - lastFinishClickTime) / 1000 <= 2) {
                    toast(getString(R.string.request_frequent), Toast.LENGTH_SHORT);
                    return;
                }
                // The timestamp is set before branching, so the appointment check and the direct
                // finish are both throttled.
                lastFinishClickTime = System.currentTimeMillis();
                if (mOrderDetails.isAppointmentOrder == 1) {
                    // Appointment orders check the required time through the executor before
                    // finishing. The executor must already exist when this button is tapped.
                    judgeRquireTimeExcutor.startSync(mOrderDetails.id);
                } else {
                    finishOrder();
                }
                break;
            }
            case BTN_VALUE_50:{
                if(mOrderDetails.orderType == 0){//heMa
                    // Opened without a request code, so no result comes back to this screen.
                    String url = String.format("heMa/HemaGoodsCheckView.js?orderId=%s&orderType=%s&channel=pageRefresh&from=%s",String.valueOf(mOrderDetails.id),mOrderDetails.orderType,2);
                    FlashWeexManager.getInstance().startActivityFromWeex(this,url);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the scanner, which needs the camera. The annotation names the camera permission group
     * for this method.
     */
    @Permission(Manifest.permission_group.CAMERA)
    private void gotoCaptureActivity() {
        Intent intent = null;
        intent = new Intent(this, HemaCaptureActivity.class);
        // orderType 9 sends type 0. Any other type sends 2, which from takeGoods means orderType
        // 4.
        intent.putExtra("type_number", mOrderDetails.orderType == 9 ? 0 : 2);
        intent.putExtra("order_id", mOrderDetails.id);
        intent.putExtra("GROUP_ID", mOrderDetails.groupId);
        intent.putExtra("platform_id", mOrderDetails.platformId);
        intent.putExtra("orderType",mOrderDetails.orderType);
        // 10085 is the only request code used for this scanner, so its result can be told apart
        // from the 1001 results.
        startActivityForResult(intent, 10085);
    }

    /**
     * Sends the arrive-shop operation. Some platforms first show a one-time tip or an entry code
     * dialog. Taps inside the throttle window only show a toast.
     */
    private void arriveShop(){
        if ((System.currentTimeMillis() - lastArraiveClickTime) / 1000 <= 2) {
            toast(getString(R.string.request_frequent), Toast.LENGTH_SHORT);
            return;
        }
        lastArraiveClickTime = System.currentTimeMillis();
        // Read before the branch on orderType. It is only consulted for platform 168 with
        // orderType 1.
        boolean aBoolean = ShareStoreHelper.getBoolean(OrderDetailsActivity.this, "eleme_buy_dialog_showed");
        if (mOrderDetails.orderType == 1) {
            if (mOrderDetails.platformId == 26) {
                // Mode 1 of the entry code dialog. This platform never sends the request from this
                // method.
                EntryCodeDialog.actionToEntryCodeDialog(OrderDetailsActivity.this, 1001, mOrderDetails, 1);

            } else if (!aBoolean && mOrderDetails.platformId == 168) {
                // Shown until the rider confirms once. The flag is written only after the request
                // is performed in the confirm handler, so closing the dialog another way shows it
                // again next time.
                CustomDialog.showCustom(this, "购买前请联系客人", getString(R.string.dwd_eleme_buy_dialog), false, "",
                        getString(R.string.i_know),
                        null,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrderOperationParams orderOperationParams = new OrderOperationParams();
                                orderOperationParams.operationType = OperationTypeEnum.OPERATION_ARRIVE_SHOP.getAlias();
                                orderOperationParams.from = "from_order_detail";
                                orderOperationParams.orderId = mOrderDetails.id;
                                orderOperationParams.shopId = mOrderDetails.shopId;
                                orderOperationParams.lat = DwdRiderApplication.lat;
                                orderOperationParams.lng = DwdRiderApplication.lng;
                                orderOperationParams.groupId = mOrderDetails.groupId;
                                orderOperationParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                                orderOperationParams.api = "mtop.dwd.order.operation.gateway.jipei.arriveShop";
                                orderOperationParams.apiVersion = "1.0";
                                OrderFlowManager.create(OrderDetailsActivity.this).setOperationParams(orderOperationParams).perform();
                                ShareStoreHelper.putBoolean(OrderDetailsActivity.this, "eleme_buy_dialog_showed", true);
                            }
                        }
                        , null, false, 1);
            } else {
                OrderOperationParams orderOperationParams = new OrderOperationParams();
                orderOperationParams.operationType = OperationTypeEnum.OPERATION_ARRIVE_SHOP.getAlias();
                orderOperationParams.from = "from_order_detail";
                orderOperationParams.orderId = mOrderDetails.id;
                orderOperationParams.shopId = mOrderDetails.shopId;
                orderOperationParams.lat = DwdRiderApplication.lat;
                orderOperationParams.lng = DwdRiderApplication.lng;
                orderOperationParams.groupId = mOrderDetails.groupId;
                orderOperationParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                orderOperationParams.api = "mtop.dwd.order.operation.gateway.jipei.arriveShop";
                orderOperationParams.apiVersion = "1.0";
                OrderFlowManager.create(OrderDetailsActivity.this).setOperationParams(orderOperationParams).perform();
            }

        } else {
            // Platform 1 gets a one-time tip for any orderType other than 1. Once the flag is set,
            // it falls through to the plain request below.
            if (mOrderDetails.platformId == 1) {
                if(!ShareStoreHelper.getBoolean(OrderDetailsActivity.this,"dianwoba_order_dialog_showed")) {
                    customAlert(getString(R.string.dwd_dianwoba_order_arrive_shop_tip), getString(R.string.i_know), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is stored before the request, so the tip is not shown again
                            // even if the request fails.
                            ShareStoreHelper.putBoolean(OrderDetailsActivity.this, "dianwoba_order_dialog_showed", true);
                            dismissAlertDialog();
                            OrderOperationParams orderOperationParams = new OrderOperationParams();
                            orderOperationParams.operationType = OperationTypeEnum.OPERATION_ARRIVE_SHOP.getAlias();
                            orderOperationParams.from = "from_order_detail";
                            orderOperationParams.orderId = mOrderDetails.id;
                            orderOperationParams.shopId = mOrderDetails.shopId;
                            orderOperationParams.lat = DwdRiderApplication.lat;
                            orderOperationParams.lng = DwdRiderApplication.lng;
                            orderOperationParams.groupId = mOrderDetails.groupId;
                            orderOperationParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                            orderOperationParams.api = "mtop.dwd.order.operation.gateway.jipei.arriveShop";
                            orderOperationParams.apiVersion = "1.0";
                            OrderFlowManager.create(OrderDetailsActivity.this).setOperationParams(orderOperationParams).perform();
                        }
                    },"",null,true);
                    // Without this return, the request below would be sent at once and again when
                    // the tip is confirmed.
                    return;
                }
            }
            // This is the common path for orderType other than 1, including platform 1 after its
            // tip has been seen.
            OrderOperationParams orderOperationParams = new OrderOperationParams();
            orderOperationParams.operationType = OperationTypeEnum.OPERATION_ARRIVE_SHOP.getAlias();
            orderOperationParams.from = "from_order_detail";
            orderOperationParams.orderId = mOrderDetails.id;
            orderOperationParams.shopId = mOrderDetails.shopId;
            orderOperationParams.lat = DwdRiderApplication.lat;
            orderOperationParams.lng = DwdRiderApplication.lng;
            orderOperationParams.groupId = mOrderDetails.groupId;
            orderOperationParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
            orderOperationParams.api = "mtop.dwd.order.operation.gateway.jipei.arriveShop";
            orderOperationParams.apiVersion = "1.0";
            OrderFlowManager.create(OrderDetailsActivity.this).setOperationParams(orderOperationParams).perform();
        }
    }

    /**
     * Opens the in-app web view with the URL unchanged. No result is expected.
     */
    private void gotoWebviewAct(String url){
        Intent intent = new Intent(this,WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL",url);
        startActivity(intent);
    }
}
