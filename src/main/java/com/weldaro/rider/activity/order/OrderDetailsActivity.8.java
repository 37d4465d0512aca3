package com.weldaro.rider.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.maps.AMap;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_util.MoneyUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.activity.fragment.ExpressListFragment;
import com.weldaro.rider.activity.fragment.ExpressListFragment_;
import com.weldaro.rider.config.BtnValueEnum;
import com.weldaro.rider.dialog.BarCodeDialog;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.dialog.InviteDialog;
import com.weldaro.rider.dialog.SuperRiderTipDialog;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.manager.OnlineServiceManager;
import com.weldaro.rider.manager.OrderCancelManager;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.map.RiderRoutePlanTask;
import com.weldaro.rider.model.CaptureBundle;
import com.weldaro.rider.model.ModifyVisitTimeResult;
import com.weldaro.rider.model.OrderDetails;
import com.weldaro.rider.model.OrderItem;
import com.weldaro.rider.model.OrderShopItem;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.model.SimpleOrderModel;
import com.weldaro.rider.model.SopLogModal;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.VoiceStatusResult;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.data.network.OrderQueryApiManager;
import com.weldaro.rider.mvp.ui.order.OrderDetailContract;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.inject.Inject;

public class OrderDetailsActivity extends BaseDaggerActivity
        implements View.OnClickListener, AMap.OnMapLoadedListener, RiderRoutePlanTask.OnRouteCalculateListener,
        OrderDetailContract.View {
    private String mOrderId;
    private int orderType = 0;

    private OrderDetails mOrderDetails;

    @Inject
    OrderQueryApiManager orderQueryApiManager;

    private RpcExcutor<VoiceStatusResult> getVoiceStatusExecutor;

    TextView lastOrderView;
    TextView nextOrderView;
    private long clickTm;
    private String robGroupId;
    private boolean isHistoryOrder;

    private int currRiderStatus;

    private long lastClickTime;

    private RpcExcutor<SuccessResult> reportFoodsNotReadyExcutor;

    private boolean expressListExist;
    private ExpressListFragment fragment;
    View expressListView;

    LinearLayout moreMenuList;

    private ArrayList<String> robOrderIds = null;
    private int currentIndex;

    private RpcExcutor<RiderInfo> getRiderInfoExecutor;


    public void clickListener(View v) {
        if (v == null || mOrderDetails == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.dwd_rob_order_view:
                if (currRiderStatus == 99) {
                    customAlert(getString(R.string.dwd_acount_banned_tip),
                            getString(R.string.dwd_grab_acount_banned_tip), getString(R.string.i_got_it), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            }, null, null, false);
                } else if (currRiderStatus == 0) {
                    grabStartWorkTip();
                } else {
                    grabOrderTip(mOrderId, robGroupId, String.valueOf(mOrderDetails.platformId), mOrderDetails);
                }
                break;
            case R.id.dwd_more_view:
                moreMenuList.setVisibility(moreMenuList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.dwd_last_order_view:
                /**
                 * 获取抢单列表中的上一条订单信息
                 */
                if (robOrderIds == null || robOrderIds.size() <= currentIndex) {
                    return;
                }
                currentIndex--;
                mOrderId = robOrderIds.get(currentIndex);
                refreshOrderDetails(true);

                if (currentIndex <= 0) {
                    lastOrderView.setEnabled(false);
                }
                if (currentIndex < robOrderIds.size() - 1) {
                    nextOrderView.setEnabled(true);
                }
                break;
            case R.id.dwd_navi_image:
                if ((System.currentTimeMillis() - clickTm) < 2000) {
                    return;
                }
                clickTm = System.currentTimeMillis();
                if (mOrderDetails.platformId == 81) {
                    gotoNavi(mOrderDetails.shopAddr, (double) mOrderDetails.shopLat / (double) 1000000,
                            (double) mOrderDetails.shopLng / (double) 1000000);
                } else if (mOrderDetails.status == 4 || mOrderDetails.status == 5 || mOrderDetails.status == 10) {
                    gotoNavi(mOrderDetails.shopAddr, (double) mOrderDetails.shopLat / (double) 1000000,
                            (double) mOrderDetails.shopLng / (double) 1000000);
                } else {
                    gotoNavi(mOrderDetails.customerAddr, (double) mOrderDetails.customerLat / (double) 1000000,
                            (double) mOrderDetails.customerLng / (double) 1000000);
                }
                break;
            case R.id.dwd_next_order_view:
                if (robOrderIds == null || robOrderIds.size() <= currentIndex) {
                    return;
                }
                currentIndex++;
                mOrderId = robOrderIds.get(currentIndex);
                refreshOrderDetails(true);

                if (currentIndex >= robOrderIds.size() - 1) {
                    nextOrderView.setEnabled(false);
                }
                if (currentIndex > 0) {
                    lastOrderView.setEnabled(true);
                }
                break;
            case R.id.dwd_send_error_view:
                if ((System.currentTimeMillis() - lastClickTime) / 1000 <= 2L) {
                    toast(getString(R.string.request_frequent), Toast.LENGTH_SHORT);
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (mOrderDetails == null) {
                    return;
                }

                OrderItem orderItem = new OrderItem();
                orderItem.orderType = mOrderDetails.orderType;
                OrderShopItem shopItem = new OrderShopItem();
                shopItem.platformId = mOrderDetails.platformId;
                shopItem.shopName = mOrderDetails.shopName;
                shopItem.shopAddr = mOrderDetails.shopAddr;
                orderItem.shopInfo = shopItem;
                orderItem.id = mOrderDetails.id;
                orderItem.platformId = mOrderDetails.platformId;
                orderItem.status = mOrderDetails.status;
                if (mOrderDetails.incomeInfoV2 != null) {
                    orderItem.income = mOrderDetails.incomeInfoV2.totalIncome2;
                }

                orderItem.customerAddr = mOrderDetails.customerAddr;
                orderItem.customerLat = mOrderDetails.customerLat;
                orderItem.customerLng = mOrderDetails.customerLng;
                orderItem.dispatchMode = mOrderDetails.dispatchMode;
                orderItem.integral = mOrderDetails.predictIntegral;
                orderItem.contractType = mOrderDetails.contractType;
                orderItem.orderScanned = mOrderDetails.orderScanned;
                orderItem.groupId = mOrderDetails.groupId;
                orderItem.btnValue = mOrderDetails.btnValue;
                if (orderItem.orderType == 10 && orderItem.status < 10) {
                    toast(getString(R.string.dwd_baobei_order_cannot_cancel));
                    return;
                }

                OrderCancelManager.getInstance().bind(this, orderItem).cancleOrder(true);
                break;
            case R.id.dwd_zoom:
                gotoMap();
                break;
            case R.id.dwd_modify_visit_time:
                if (mOrderDetails.orderType == 3 && mOrderDetails.btnValue == BtnValueEnum.BTN_VALUE_5.getValue()) {
                    SimpleOrderModel entity = new SimpleOrderModel();
                    entity.orderId = mOrderDetails.id;
                    entity.platformId = mOrderDetails.platformId;
                    entity.orderType = mOrderDetails.orderType;
                    orderQueryApiManager.execute(1, entity, new ApiListener<ModifyVisitTimeResult>() {
                        @Override
                        public void onRpcFinish(ModifyVisitTimeResult modifyVisitTimeResult, Object... objects) {
                            if (modifyVisitTimeResult != null) {
                                if (modifyVisitTimeResult.modifyEnable == 1) {
                                    String arg = String.format("cnCollect/ModifyTakeTimeView.js?orderId=%s&channel=%s", mOrderDetails.id, "modifyDoorTimeChannelName");
                                    FlashWeexManager.getInstance().startActivityFromWeex(OrderDetailsActivity.this, arg);
                                } else
                                    toast(modifyVisitTimeResult.message);
                            }
                        }

                        @Override
                        public void onRpcException(int errCode, String errMsg, String rpcName, Object... objects) {
                            toast(errMsg);
                        }
                    });
                }
                moreMenuList.setVisibility(View.GONE);
                break;
            case R.id.dwd_complaint_view:
                if (getVoiceStatusExecutor != null) {
                    getVoiceStatusExecutor.start();
                }
                moreMenuList.setVisibility(View.GONE);
                break;
            case R.id.dwd_objection_view:
                goRiderRules();
                break;
            case R.id.dwd_online_customer_service:
                new OnlineServiceManager(this).gotoOnlineService();
                break;
            case R.id.dwd_report_foods_not_ready:
                CustomDialog.showCustom(OrderDetailsActivity.this, getString(R.string.dwd_report_foods_not_ready_title),
                        getString(R.string.dwd_report_foods_not_ready_message), getString(R.string.cancel), getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportFoodsNotReadyExcutor.start();
                            }
                        });
                break;
            case R.id.dwd_get_food_view:
                if (mOrderDetails != null && mOrderDetails.serialInfo != null
                        && !TextUtils.isEmpty(mOrderDetails.serialInfo.serialId)
                        && !TextUtils.isEmpty(mOrderDetails.serialInfo.platformText)) {
                    new SuperRiderTipDialog(this, mOrderDetails.serialInfo).show();
                }
                break;
        }
    }

    void grabStartWorkTip() {
        CustomDialog.showCustom(OrderDetailsActivity.this, getString(R.string.dwd_grab_start_work_title),
                getString(R.string.dwd_grab_start_work_tip), getString(R.string.cancel), getString(R.string.dwd_grab_start_work_title), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.clones();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.clones();
                        getRiderInfoExecutor.startSync();
                        NotifyManager.getInstance().stopAudio();
                    }
                });
    }

    /**
     * 接单提示
     */
    void grabOrderTip(final String orderId, final String groupId, final String platId, final OrderDetails details) {
        CustomDialog.showCustom(OrderDetailsActivity.this, getString(R.string.dwd_grab_order_confirm),
                getString(R.string.dwd_grab_order_tip), getString(R.string.cancel), getString(R.string.dwd_grab_order_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.clones();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.clones();
                        startGrabOrder(orderId, groupId, platId, 0);
                    }
                });
    }

    private void goRiderRules() {
        Intent intent = new Intent();
        intent.setClass(this, WebviewActivity_.class);
        String url = UrlShared.getString(this, "riderBasicWikiUrl");
        intent.putExtra("WEBVIEW_URL", url);
        intent.putExtra("WEBVIEW_TITLENAME_URL", getString(R.string.dwd_rules_title));
        if (TextUtils.isEmpty(mOrderDetails.cancelPunishment)) {
            intent.putExtra("APPEAL_STATUS", 0);
        } else {
            if (TextUtils.isEmpty(mOrderDetails.appealId)) {
                intent.putExtra("APPEAL_STATUS", 1);
                intent.putExtra("APPEAL_STATUS_TEXT", getString(R.string.dwd_can_appeal));
            } else {
                intent.putExtra("APPEAL_ID", mOrderDetails.appealId);
                intent.putExtra("APPEAL_STATUS", 2);
                intent.putExtra("APPEAL_STATUS_TEXT", mOrderDetails.appealStatusText);
            }
        }

        intent.putExtra("PUBISH_DATA", mOrderDetails.finishTm);
        intent.putExtra("orderId", mOrderDetails.id);
        startActivityForResult(intent, 10035);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appeal_status_bar_layout:
                appealInfo();
                break;
            case R.id.complaint_status_bar_layout:
                complaintInfo();
                break;
            case R.id.dwd_invite_view:
                if (mOrderDetails != null && mOrderDetails.inviteUserInfo != null) {
                    InviteDialog dialog = new InviteDialog(OrderDetailsActivity.this, mOrderDetails.inviteUserInfo);
                    dialog.show();
                }
                break;
            case R.id.dwd_order_barcode_id_view:
                if (mOrderDetails != null && !TextUtils.isEmpty(mOrderDetails.orderBarCode)) {
                    new BarCodeDialog(this, R.style.Dialog, mOrderDetails.orderBarCode).show();
                }
                break;
            case R.id.dwd_print_express_status:
                CaptureBundle captureBundle = new CaptureBundle();
                captureBundle.typeNumber = 4;
                captureBundle.orderId = mOrderDetails.id;
                captureBundle.platformId = String.valueOf(mOrderDetails.platformId);
                captureBundle.orderType = String.valueOf(mOrderDetails.orderType);
                captureBundle.shopAddress = mOrderDetails.shopAddr;
                captureBundle.customerAddress = mOrderDetails.customerAddr;
                HemaCaptureActivity.jump(OrderDetailsActivity.this, captureBundle);
                break;
            case R.id.dwd_qa_view:
                try {
                    LogAgent.logEvent(OrderDetailsActivity.this, "click_order_problem", "");
                    String fromSrouce = "";
                    if (mOrderDetails.incomeInfoV2 != null && !TextUtils.isEmpty(mOrderDetails.incomeInfoV2.totalIncome2)) {
                        fromSrouce = mOrderDetails.incomeInfoV2.totalIncome2;
                    }
                    String url = String.format(UrlShared.getString(this, "riderOrderWiki") + "&from=catering"
                            , mOrderDetails.id
                            , isHistoryOrder ? "1" : "0"
                            , URLEncoder.encode(fromSrouce, "UTF-8"));

                    Intent intent = new Intent(OrderDetailsActivity.this, WebviewActivity_.class);
                    intent.putExtra("WEBVIEW_URL", url);
                    intent.putExtra("WEBVIEW_TYPE", 10044);
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.dwd_shop_guide_view:
                String args = String.format("heMa/HemaStoreGuideView.js?shopId=%s", mOrderDetails.shopId);
                FlashWeexManager.getInstance().startActivityFromWeex(this, args);
                break;
            case R.id.dwd_sop_layout:
                if (mOrderDetails.sop != null && !TextUtils.isEmpty(mOrderDetails.sop.title) && !TextUtils.isEmpty(mOrderDetails.sop.forwardUrl)) {
                    Intent intent = new Intent(this, WebviewActivity_.class);
                    intent.putExtra("WEBVIEW_URL", mOrderDetails.sop.forwardUrl);
                    startActivity(intent);
                    SopLogModal sopLogModal = new SopLogModal();
                    sopLogModal.orderId = mOrderDetails.id;
                    sopLogModal.ruleId = mOrderDetails.sop.remindRuleId;
                    LogAgent.logSopNotify(this, 5, sopLogModal);
                }
                break;
            case R.id.dwd_sticky_footer_layout:
                toggleExpressListFragment();
                break;
            case R.id.unable_deliver_status_bar_layout:
                workOrderDetail();
                break;
        }
    }

    /**
     * 触发显示隐藏所有跑腿单管理列表
     */
    private void toggleExpressListFragment() {
        if (isFinishing()) {
            return;
        }

        if (fragment == null) {
            fragment = new ExpressListFragment_();
            fragment.setListener(new ExpressListFragment.ExpressListListener() {
                @Override
                public void onFragmentOpen() {
                    expressListExist = true;
                }

                @Override
                public void onFragmentClose(int status, int btnValue, int btnLine) {
                    //隐藏时将其从当前的fragmentManager中删除
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    expressListView.setVisibility(View.GONE);
                    expressListExist = false;
                    updateStickyFooter(status, btnValue, btnLine);
                    refreshOrderDetails(true);

                }
            });
            fragment.setAttachActivity(this);
        }

        if (expressListExist) {
            fragment.closeFragment();
        } else {
            expressListView.setVisibility(View.VISIBLE);
            fragment.setData(mOrderDetails);
            getSupportFragmentManager().beginTransaction().replace(R.id.dwd_express_list_fragment, fragment).commitAllowingStateLoss();
        }
    }

    private void complaintInfo() {
        StringBuffer url = new StringBuffer();
        String riderUrl = UrlShared.getString(this, "riderWorkorderDetailUrl");
        url.append(riderUrl + "?id=" + mOrderDetails.complaintId + "&type=1");
        Intent intent = new Intent();
        intent.setClass(this, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", url.toString());
        intent.putExtra("WEBVIEW_TYPE", 10062);
        intent.putExtra("is_from_order_detail", true);
        startActivity(intent);
    }

    private void workOrderDetail() {
        if (!TextUtils.isEmpty(mOrderDetails.orderAbnormalId)) {
            StringBuffer url = new StringBuffer();
            String riderUrl = UrlShared.getString(this, "riderWorkorderDetailUrl");
            url.append(riderUrl + "?id=" + mOrderDetails.orderAbnormalId + "&type=1");
            Intent intent = new Intent();
            intent.setClass(this, WebviewActivity_.class);
            intent.putExtra("WEBVIEW_URL", url.toString());
            intent.putExtra("WEBVIEW_TYPE", 10062);
            startActivity(intent);
        }
    }

    void gotoPayAlert(final double notPaidAmount) {
        customAlert(getString(R.string.dwd_pay_for_customer_tips, String.valueOf(MoneyUtil.round(notPaidAmount, 2))),
                getString(R.string.dwd_pay_for_customer), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        alipayStart(notPaidAmount, mOrderDetails.id);
                    }
                }, getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                    }
                }, false
        );
    }

}
