package com.weldaro.rider.activity.order;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.KeywordUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.config.BtnValueEnum;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.map.RiderRoutePlanTask;
import com.weldaro.rider.model.GoodsReport;
import com.weldaro.rider.model.IncomeInfo;
import com.weldaro.rider.model.OrderDetails;
import com.weldaro.rider.model.SimpleOrderModel;
import com.weldaro.rider.model.TimeAssess;
import com.weldaro.rider.model.TotalIncomeItem;
import com.weldaro.rider.model.VirtualMobile;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.ui.order.OrderDetailContract;
import com.weldaro.rider.mvp.ui.order.OrderDetailPresenterImpl;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.CustomRelativeLayoutView;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.widget.IncomeTypeItemView;
import com.weldaro.rider.widget.IncomeTypeItemView_;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OrderDetailsActivity extends BaseDaggerActivity implements View.OnClickListener, AMap.OnMapLoadedListener, RiderRoutePlanTask.OnRouteCalculateListener, OrderDetailContract.View {

    private AMap aMap;
    CustomRelativeLayoutView abnormalReasonView;
    CustomRelativeLayoutView advanceView;
    RelativeLayout appealStatusBar;
    CustomRelativeLayoutView arriveShopTimeView;
    View buyGoodsTipView;
    TextView cancelPunishmentView;
    View cancelReasonLayout;
    CustomRelativeLayoutView cancelReasonView;
    CustomRelativeLayoutView certificationView;
    CustomRelativeLayoutView collectView;
    RelativeLayout complaintStatusBar;
    View contactCustomerDes;
    View contactCustomerView;
    View contactShopView;
    /**
     * Position within robOrderIds during grab-order browsing. It enables "previous" above 0 and
     * "next" below size - 1.
     */
    private int currentIndex;
    TextView customerPhoneView;
    private int darkGrayColor;
    TextView deliveryAddressView;
    TextView deliveryNameView;
    View distanceLineView;
    TextView distanceToCustomerView;
    TextView distanceToShopView;
    CustomRelativeLayoutView finishTimeView;
    /**
     * 出餐View
     */
    View foodsReadyLayout;
    View fullBeiOrderSizeLayout;
    TextView fullBeiOrderSizeTextView;
    View getFoodView;
    private RpcExcutor<VirtualMobile> getVirtualMobileExcutor;
    CustomRelativeLayoutView goodsAmountView;
    View goodsExceptionTipLayout;
    TextView goodsExceptionTipView;
    CustomRelativeLayoutView goodsInfoView;
    View goodsPictureLayout;
    CustomRelativeLayoutView goodsTypeView;
    ImageView incomeArrowView;
    LinearLayout incomeLayout;
    TextView incomeTotalView;
    CustomRelativeLayoutView incomeView;
    ImageView inviteView;
    /**
     * Passed unchanged to every income item row.
     */
    private int isFromHistoryTab;
    private boolean isHistoryOrder;
    TextView labelIncView;
    TextView lastOrderView;
    CustomRelativeLayoutView lastView;
    CustomRelativeLayoutView leaveShopTimeView;
    View lineView;
    private OrderDetails mOrderDetails;
    View naviView;
    TextView nextOrderView;
    ImageView objectionView;
    TextView oldCustomerAddressView;
    CustomRelativeLayoutView oldOrderIdView;
    CustomRelativeLayoutView openBoxView;
    View operateLayout;
    private int orangeColor;
    CustomRelativeLayoutView orderBarcodeView;
    CustomRelativeLayoutView orderDeliveredTimeView;
    View orderDetailsLayout;
    SwipeRefreshLayout orderDetailsPullRefreshView;
    CustomRelativeLayoutView orderIdView;
    CustomRelativeLayoutView orderTimeView;
    /**
     * Copied from the details only in the received-order flow; the grab-order flow leaves it
     * unchanged.
     */
    private int orderType;
    @Inject
    OrderDetailPresenterImpl presenter;
    View receivedOrderLayout;
    LinearLayout receivingAddressLayout;
    TextView receivingAddressView;
    TextView receivingNameView;
    private int redColor;
    View remarkSplitView;
    CustomRelativeLayoutView remarkView;
    TextView reportFoodsNotReadyView;
    CustomRelativeLayoutView returnNumberView;
    /**
     * The ids offered in the grab-order flow. If null or empty, setDetails closes the screen.
     */
    private ArrayList<String> robOrderIds;
    View robOrderOperateLayout;
    TextView robOrderView;
    private int scrollToGoodsInfo;
    CustomRelativeLayoutView sendBackTmView;
    TextView sendErrorView;
    TextView shopGuideView;
    TextView shopPhoneView;
    View showGoodsPictureLayout;
    CustomRelativeLayoutView signView;
    View sopLayout;
    TextView sopMessageView;
    LinearLayout statusBar;
    View stickyFooterView;
    TextView takeGoodsView;
    LinearLayout timeAssessLayout;
    String title;
    View totalIncomeLayout;
    TextView totalIncomeMsgView;
    TextView totalIntegralView;
    RelativeLayout unableDeliverStatusBar;
    CustomRelativeLayoutView waybillNoView;
    CustomRelativeLayoutView weighingPriceView;
    CustomRelativeLayoutView weightView;
    private boolean isFromPush = false;
    private boolean isFromWebView = false;
    private boolean isFromGrabOrder = false;

    /**
     * set order details data
     *
     * @param orderDetails
     */
    void setDetails(OrderDetails orderDetails) {
        // A null argument leaves the screen and the stored details exactly as they were; nothing
        // below runs.
        if (orderDetails == null) {
            return;
        }
        // Stored before any view work because the click listeners set below read mOrderDetails
        // when clicked, not when created, so they always act on the most recent details.
        mOrderDetails = orderDetails;
        //订单详情直接展开折叠的小按钮
        incomeArrowView.setSelected(false);
        if (null != mOrderDetails.inviteUserInfo && !TextUtils.isEmpty(mOrderDetails.inviteUserInfo.inviteUserUrl)) {
            inviteView.setVisibility(View.VISIBLE);
        } else {
            inviteView.setVisibility(View.GONE);
        }
        if (mOrderDetails.platformId == 169) {
            setBoldStyle(deliveryAddressView);
            deliveryAddressView.setTextColor(getResources().getColor(R.color.black_color));
        }
        if (orderDetails.labelList2 != null && orderDetails.labelList2.size() > 0) {
            labelIncView.setVisibility(View.VISIBLE);

        } else {
            labelIncView.setVisibility(View.GONE);
        }
        // The cast requires labelList to be an ArrayList at runtime; any other List type throws
        // ClassCastException. A null value passes through the cast.
        initLabelView((ArrayList<String>) orderDetails.labelList);
        //处理备货区核实按钮
        this.shopGuideView.setVisibility(orderDetails.hasShopGuide == 1 ? View.VISIBLE : View.GONE);

        showBatchInfoView();

        //店名和收货人姓名
        if (TextUtils.isEmpty(orderDetails.shopName)) {
            if (TextUtils.isEmpty(orderDetails.serialId)) {
                deliveryNameView.setText(orderDetails.shopAddr);
            } else {
                String message = orderDetails.serialId + "　" + orderDetails.shopAddr;
                deliveryNameView.setText(KeywordUtil.matcherSearch(Color.parseColor("#1D6FF1"), message, orderDetails.serialId));
            }
            deliveryAddressView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(orderDetails.serialId)) {
                deliveryNameView.setText(orderDetails.shopName);
            } else {
                String message = orderDetails.serialId + "　" + orderDetails.shopName;
                deliveryNameView.setText(KeywordUtil.matcherSearch(Color.parseColor("#1D6FF1"), message, orderDetails.serialId));
            }
            deliveryAddressView.setText(orderDetails.shopAddr);
            deliveryAddressView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(orderDetails.customerName)) {
            receivingNameView.setVisibility(View.VISIBLE);
            // customerName is known to be non-empty here, so substring(0, 1) cannot throw. For
            // example, "Zhang" becomes "Z**". Only orderType 3 shows the full name.
            String hideLastName = orderDetails.customerName.substring(0, 1) + "**";
            String name = orderDetails.orderType == 3 ? orderDetails.customerName : hideLastName;
            receivingNameView.setText(name);
        } else {
            receivingNameView.setVisibility(View.GONE);
        }
        receivingAddressView.setText(orderDetails.customerAddr);

        if (TextUtils.isEmpty(orderDetails.oldCustomerAddr)) {
            oldCustomerAddressView.setVisibility(View.GONE);
        } else {
            oldCustomerAddressView.setVisibility(View.VISIBLE);
            oldCustomerAddressView.setText(orderDetails.oldCustomerAddr);
        }

        if (isFromGrabOrder) {
            timeAssessLayout.setVisibility(View.GONE);
        } else {
            List<TimeAssess> timeAssessList = orderDetails.timeAssessList;
            if (timeAssessList != null && timeAssessList.size() > 0) {
                int margin = DisplayUtil.dip2px(OrderDetailsActivity.this, 15f);
                // Old rows are cleared before rebuilding, so repeated calls to setDetails do not
                // stack duplicate rows.
                timeAssessLayout.removeAllViews();
                for (int i = 0; i < timeAssessList.size(); i++) {
                    TimeAssess timeAssess = timeAssessList.get(i);
                    CustomRelativeLayoutView itemView = CustomRelativeLayoutView.build(this);
                    itemView.setTipsText(timeAssess.assessName);
                    itemView.setContentText(timeAssess.assessContent);
                    // The last row hides its divider line.
                    if (i == timeAssessList.size() - 1) {
                        itemView.setLineVisibility(View.INVISIBLE);
                    }

                    itemView.setContentViewLeftMargin(margin);
                    itemView.setContentViewLeftMargin3(margin);
                    itemView.setContentViewLeftMargin4(margin);
                    boolean rightContentViewVisibility = false;
                    if (!TextUtils.isEmpty(timeAssess.reward)) {
                        itemView.setRightContentText(timeAssess.reward);
                        itemView.setRightContentViewBg(timeAssess.overRewardTime ? R.drawable.dwd_gray_solid_bg : R.drawable.dwd_light_orange_solid_bg2);
                        itemView.setRightContentTextColor(timeAssess.overRewardTime ? darkGrayColor : orangeColor);
                        rightContentViewVisibility = true;
                    }
                    // If both reward and punishDesc are set, this block runs second and overwrites
                    // the text, background and color, so the punishment is what shows.
                    if (!TextUtils.isEmpty(timeAssess.punishDesc)) {
                        itemView.setRightContentText(timeAssess.punishDesc);
                        itemView.setRightContentViewBg(R.drawable.dwd_red_solid_bg2);
                        itemView.setRightContentTextColor(redColor);
                        rightContentViewVisibility = true;
                    }
                    if (!TextUtils.isEmpty(timeAssess.oldAccessContent)) {
                        itemView.setContentViewVisibility3(View.VISIBLE);
                        itemView.setContentText3(timeAssess.oldAccessContent);
                    } else {
                        itemView.setContentViewVisibility3(View.GONE);
                    }
                    if (!TextUtils.isEmpty(timeAssess.oldAccessDesc)) {
                        itemView.setContentViewVisibility4(View.VISIBLE);
                        itemView.setContentText4(timeAssess.oldAccessDesc);
                    } else {
                        itemView.setContentViewVisibility4(View.GONE);
                    }
                    itemView.setRightContentVisibility(rightContentViewVisibility ? View.VISIBLE : View.GONE);
                    timeAssessLayout.addView(itemView);
                }

                timeAssessLayout.setVisibility(View.VISIBLE);
            } else {
                timeAssessLayout.setVisibility(View.GONE);
            }
        }

        // remark and weight
        remarkSplitView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(orderDetails.remark)) {
            remarkView.setVisibility(View.GONE);
            weightView.setLineVisibility(View.INVISIBLE);
        } else {
            // Turns the four literal characters backslash, r, backslash, n into a real CR LF line
            // break, so "a\r\nb" as received text shows on two lines.
            String remarkStr = orderDetails.remark.replace("\\r\\n", "\r\n");
            remarkView.setContentText(remarkStr);
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setContentViewRightMargin(DisplayUtil.dip2px(this, 15f));
            remarkSplitView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(orderDetails.weight)) {
            weightView.setVisibility(View.GONE);
        } else {
            weightView.setContentText(orderDetails.weight);
            weightView.setVisibility(View.VISIBLE);
            remarkSplitView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(orderDetails.goodsType)) {
            goodsTypeView.setVisibility(View.GONE);
        } else {
            goodsTypeView.setContentText(orderDetails.goodsType);
            goodsTypeView.setVisibility(View.VISIBLE);
            remarkSplitView.setVisibility(View.VISIBLE);
        }
        // This is the final decision for the split line: it shows only when at least one of
        // remark, weight or goods type ended up visible, whatever the earlier calls set.
        if (remarkView.getVisibility() == View.VISIBLE || weightView.getVisibility() == View.VISIBLE || goodsTypeView.getVisibility() == View.VISIBLE) {
            remarkSplitView.setVisibility(View.VISIBLE);
        }else {
            remarkSplitView.setVisibility(View.GONE);
        }

        // goods amount
        if ((orderDetails.platformId == 72 || orderDetails.platformId == 410 || orderDetails.platformId == 166) || orderDetails.orderType == 9) {
            if (TextUtils.isEmpty(orderDetails.goodsMoney)) {
                goodsAmountView.setVisibility(View.GONE);
            } else {
                StringBuilder right = new StringBuilder("货品详情");
                if (orderDetails.stockOut == 1 && orderDetails.difference == 1) {
                    right.append("<font color='#f81b21'>(缺货、差异)</font>");
                } else if (orderDetails.stockOut == 1 && orderDetails.difference == 0) {
                    right.append("<font color='#f81b21'>(缺货)</font>");
                } else if (orderDetails.stockOut == 0 && orderDetails.difference == 1) {
                    right.append("<font color='#f81b21'>(差异)</font>");
                }
                // Html.fromHtml turns the font tag into colored text. Passing the plain string
                // would show the tag itself.
                goodsAmountView.setRightButtonText(Html.fromHtml(right.toString()));
                goodsAmountView.setRightButtonVisibility(View.VISIBLE);
                goodsAmountView.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(orderDetails.goodsMoney)) {
                goodsAmountView.setVisibility(View.GONE);
            } else {
                goodsAmountView.setVisibility(View.VISIBLE);
                if (orderDetails.platformId == 168) {
                    goodsAmountView.setTipsText("预期费用");
                } else if (orderDetails.platformId == 169) {
                    goodsAmountView.setTipsText("货品价值");
                } else {
                    goodsAmountView.setTipsText("货品金额");
                }
            }
            // These two calls run even when goodsMoney is empty; the row is already GONE in that
            // case, so nothing shows.
            goodsAmountView.setRightButtonText("货品详情");
            goodsAmountView.setRightButtonVisibility(orderDetails.hasFoodInfo == 1 ? View.VISIBLE : View.GONE);
        }

        // Runs for both branches. An empty goodsMoney only reaches a hidden row.
        goodsAmountView.setContentText(orderDetails.goodsMoney);
        goodsAmountView.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoodsDetail();
            }
        });


        // goods info
        if (TextUtils.isEmpty(orderDetails.goodsInfo)) {
            goodsInfoView.setVisibility(View.GONE);
        } else {
            goodsInfoView.setTipsText(getString(R.string.dwd_goods_info));
            goodsInfoView.setContentText(orderDetails.goodsInfo);
            goodsInfoView.setVisibility(View.VISIBLE);
            goodsPictureLayout.setVisibility(orderDetails.hasGoodsPic == 1 ? View.VISIBLE : View.GONE);
            //抢单不显示买货小贴士
            if (!isFromGrabOrder) {
                buyGoodsTipView.setVisibility(View.VISIBLE);
            }
        }
        // operation, abnormal operation, rob-order, navi
        if (isFromGrabOrder) {
            // The grab-order flow needs at least one id. With none, the user gets a toast, the
            // screen closes, and the return stops all further rendering.
            if (robOrderIds == null || robOrderIds.size() < 1) {
                toast(getString(R.string.dwd_no_rob_order_tips), 0);
                onBack();
                return;
            }
            // the line between the distances is shown only when both distances are present
            boolean showDistanceLine;
            if (TextUtils.isEmpty(orderDetails.distanceToShop)) {
                distanceToShopView.setVisibility(View.GONE);
                showDistanceLine = false;
            } else {
                distanceToShopView.setText(orderDetails.distanceToShop);
                distanceToShopView.setVisibility(View.VISIBLE);
                showDistanceLine = true;
            }
            if (TextUtils.isEmpty(orderDetails.distanceToCustomer)) {
                distanceToCustomerView.setVisibility(View.GONE);
                showDistanceLine = false;
            } else {
                distanceToCustomerView.setText(orderDetails.distanceToCustomer);
                distanceToCustomerView.setVisibility(View.VISIBLE);
            }
            distanceLineView.setVisibility(showDistanceLine ? View.VISIBLE : View.GONE);
            contactShopView.setVisibility(View.GONE);
            shopPhoneView.setVisibility(View.GONE);
            contactCustomerView.setVisibility(View.GONE);
            customerPhoneView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(orderDetails.chargeUserPrice)) {
                collectView.setVisibility(View.GONE);
                // With no collect row, the advance row hides its divider.
                advanceView.setLineVisibility(View.INVISIBLE);
            } else {
                collectView.setContentText(orderDetails.chargeUserPrice);
                collectView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(orderDetails.payPrice)) {
                advanceView.setVisibility(View.GONE);
            } else {
                advanceView.setContentText(orderDetails.payPrice);
                advanceView.setVisibility(View.VISIBLE);
            }

            incomeView.setContentText(orderDetails.predictIncome);
            // The tips text changes only when an integral is present; otherwise the row keeps the
            // text it already has.
            if (!TextUtils.isEmpty(orderDetails.predictIntegral)) {
                incomeView.setPredictIntegral(orderDetails.predictIntegral);
                if (mOrderDetails.orderType == 4) {
                    incomeView.setTipsText(getString(R.string.dwd_order_group_predict_income));
                } else {
                    incomeView.setTipsText(getString(R.string.dwd_expect_total_income_msg));
                }
            }

            incomeView.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.GONE);
            robOrderOperateLayout.setVisibility(View.VISIBLE);

            // Previous and next browsing exists only for types other than 4 and 9. Those two types
            // show orderCount on the grab button instead.
            if (mOrderDetails.orderType != 4&&mOrderDetails.orderType!=9) {
                if (robOrderIds.size() == 1) {
                    nextOrderView.setVisibility(View.GONE);
                    lastOrderView.setVisibility(View.GONE);
                    robOrderView.setText(getString(R.string.dwd_rob_order));
                } else {
                    nextOrderView.setVisibility(View.VISIBLE);
                    lastOrderView.setVisibility(View.VISIBLE);
                    robOrderView.setText(getString(R.string.dwd_grab_group_order_btn_text, robOrderIds.size()));
                    // The range is 0 to size - 1. For example, with 3 ids and currentIndex 2,
                    // "previous" is enabled and "next" is disabled.
                    lastOrderView.setEnabled(currentIndex > 0);
                    nextOrderView.setEnabled(currentIndex < (robOrderIds.size() - 1));
                }
            } else {
                nextOrderView.setVisibility(View.GONE);
                lastOrderView.setVisibility(View.GONE);
                if (mOrderDetails.orderCount <= 1) {
                    robOrderView.setText(getString(R.string.dwd_rob_order));
                } else {
                    robOrderView.setText(getString(R.string.dwd_grab_group_order_btn_text, mOrderDetails.orderCount));
                }

            }
            // RelativeLayout keeps one anchor per rule, so calling addRule with ABOVE again
            // replaces the earlier anchor instead of adding a second one.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) orderDetailsPullRefreshView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.dwd_rob_order_details_operate_layout);
            orderDetailsPullRefreshView.setLayoutParams(layoutParams);
            // The map is cleared before adding markers so a re-render does not leave old markers
            // or routes behind.
            aMap.clear();
            addMarkersToMap();
            totalIncomeLayout.setVisibility(View.GONE);
            orderDetailsLayout.setVisibility(View.VISIBLE);
            makeNavigateRoute(orderDetails);

            scrollToGoodsInfo();
            // The grab-order flow ends here, so none of the received-order setup below runs for
            // it.
            return;
        }

        // Statuses 99 and 100 close the screen unless it was opened from history, a push or a web
        // view. There is no return after onBack(), so the rest of the method still runs.
        if (!isHistoryOrder && !isFromPush && !isFromWebView
                && (orderDetails.status == 99
                || orderDetails.status == 100)) {
            onBack();
        }
        refreshOperationView();
        getFoodView.setVisibility(orderDetails.showTakeFoodCode == 1 ? View.VISIBLE : View.GONE);
        receivedOrderLayout.setVisibility(View.VISIBLE);


        if (TextUtils.isEmpty(orderDetails.chargeUserPrice)) {
            collectView.setVisibility(View.GONE);
            advanceView.setLineVisibility(View.INVISIBLE);
        } else {
            collectView.setContentText(orderDetails.chargeUserPrice);
            collectView.setVisibility(View.VISIBLE);
            collectView.setLineVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(orderDetails.payPrice)) {
            advanceView.setVisibility(View.GONE);
        } else {
            advanceView.setContentText(orderDetails.payPrice);
            advanceView.setVisibility(View.VISIBLE);
        }

        orderType = orderDetails.orderType;

        if (TextUtils.isEmpty(orderDetails.btnText)) {
            operateLayout.setVisibility(View.GONE);
        } else {
            operateLayout.setVisibility(View.VISIBLE);
            takeGoodsView.setText(orderDetails.btnText);
            // Statuses 98, 99 and 100 disable the button, hide navigation and error reporting, and
            // switch the label to actual income.
            if (orderDetails.status == 99
                    || orderDetails.status == 100
                    || orderDetails.status == 98) {
                takeGoodsView.setEnabled(false);
                takeGoodsView.setBackground(getResources().getDrawable(R.drawable.btn_white_bg));
                takeGoodsView.setTextColor(getResources().getColor(R.color.c6_dwd));
                naviView.setVisibility(View.GONE);
                sendErrorView.setVisibility(View.GONE);
                totalIncomeMsgView.setText(getString(R.string.dwd_actual_total_income_msg));
            } else {
                refreshBtnStatus(orderDetails, takeGoodsView);
                takeGoodsView.setEnabled(true);
                // For platform 168 before status 15, a shop latitude or longitude of 0 counts as
                // no location, so navigation is hidden.
                if (mOrderDetails.platformId == 168 && mOrderDetails.status < 15 && (mOrderDetails.shopLat == 0 || mOrderDetails.shopLng == 0)) {
                    naviView.setVisibility(View.GONE);
                } else {
                    naviView.setVisibility(View.VISIBLE);
                }
                // The visibility set here is overridden by the platform and button-value check
                // just below.
                sendErrorView.setVisibility(View.VISIBLE);
                if (mOrderDetails.orderType == 4) {
                    totalIncomeMsgView.setText(getString(R.string.dwd_order_group_predict_income));
                } else if (mOrderDetails.orderType == 10) {
                    totalIncomeMsgView.setText("预计收入");
                } else {
                    totalIncomeMsgView.setText(getString(R.string.dwd_expect_total_income_msg));
                }

                //按钮值为BTN_VALUE_23时隐藏上报异常
                if ((orderDetails.platformId == 196 || orderDetails.platformId == 93) && orderDetails.btnValue == BtnValueEnum.BTN_VALUE_23.getValue()) {
                    sendErrorView.setVisibility(View.GONE);
                } else {
                    sendErrorView.setVisibility(View.VISIBLE);
                }
            }
            takeGoodsView.setVisibility(View.VISIBLE);
        }

        distanceToShopView.setVisibility(View.GONE);
        distanceToCustomerView.setVisibility(View.GONE);

        setLeftOfLp(deliveryNameView, contactShopView);
        setLeftOfLp(deliveryAddressView, contactShopView);
        setLeftOfLp(receivingAddressLayout, contactCustomerView);

        distanceLineView.setVisibility(View.GONE);
        if (mOrderDetails.orderType == 4) {
            contactCustomerView.setVisibility(View.GONE);
        } else {
            contactCustomerView.setVisibility(TextUtils.isEmpty(mOrderDetails.customerTel) ? View.GONE : View.VISIBLE);
        }
        contactCustomerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOrderDetails is read at click time. When overTmDialog is set, the warning
                // dialog appears first and the number is requested only from its button.
                if (mOrderDetails.overTmDialog) {
                    LogAgent.UC_FLASH_C27(mOrderDetails.id, "contact_remind02");
                    alert(getString(R.string.dwd_over_time_title), getString(R.string.dwd_over_time_call_msg), getString(R.string.i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getVirtualMobileExcutor.start(mOrderDetails.id, String.valueOf(mOrderDetails.platformId), 0);
                        }
                    }, "", null, false);
                } else {
                    // The last argument is 0 for the customer button and 1 for the shop button
                    // below.
                    getVirtualMobileExcutor.start(mOrderDetails.id, String.valueOf(mOrderDetails.platformId), 0);
                }
            }
        });


        contactShopView.setVisibility(TextUtils.isEmpty(mOrderDetails.shopTel) ? View.GONE : View.VISIBLE);
        contactShopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVirtualMobileExcutor.start(mOrderDetails.id, String.valueOf(mOrderDetails.platformId), 1);
            }
        });

        // 平台81不显示送餐地址和联系客户
        if (orderDetails.platformId == 81) {
            receivingAddressLayout.setVisibility(View.GONE);
            contactCustomerView.setVisibility(View.GONE);
            contactCustomerDes.setVisibility(View.GONE);
            sendErrorView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(orderDetails.shopName)) {
                deliveryNameView.setText(orderDetails.shopAddr);
                deliveryAddressView.setVisibility(View.GONE);
            } else {
                deliveryNameView.setText(orderDetails.shopName);
                deliveryAddressView.setText(orderDetails.shopAddr);
                deliveryAddressView.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(orderDetails.waybillNo)) {
            waybillNoView.setContentText(orderDetails.waybillNo);
            waybillNoView.setVisibility(View.VISIBLE);
        } else {
            waybillNoView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetails.orderBarCode)) {
            orderBarcodeView.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.orange_arrow);
            orderBarcodeView.getContentTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            orderBarcodeView.getContentTextView().setCompoundDrawablePadding(DisplayUtil.dip2px(this, 4f));
            orderBarcodeView.getContentTextView().setGravity(Gravity.CENTER);
        } else {
            orderBarcodeView.setVisibility(View.GONE);
        }
        orderBarcodeView.setOnClickListener(this);
        //显示组合单
        if (orderDetails.orderType == 4 && !TextUtils.isEmpty(orderDetails.groupIdStr)) {
            if (orderDetails.status == 98 || orderDetails.status == 99 || orderDetails.status == 100) {
                orderIdView.setTipsText("订单编号:");
                orderIdView.setContentText(orderDetails.idStr);
            } else {
                orderIdView.setTipsText("订单组编号:");
                orderIdView.setContentText(orderDetails.groupIdStr);
            }

        } else {
            // Only orderType 10 with no idStr hides the row. This branch never sets the row back
            // to VISIBLE.
            if (orderDetails.orderType == 10 && TextUtils.isEmpty(orderDetails.idStr)) {
                orderIdView.setVisibility(View.GONE);
            } else {
                orderIdView.setTipsText("订单编号:");
                orderIdView.setContentText(orderDetails.idStr);
            }
        }
        orderIdView.setRightButtonVisibility(View.VISIBLE);

        orderIdView.setRightButtonBg(R.drawable.title_bar_btn_orange_selector);
        orderIdView.setRightButtonPadding(8, 4, 8, 4);
        orderIdView.setRightButtonDrawable(0, 0, 0, 0);
        orderIdView.setRightButtonText("复制");

        orderIdView.setRightButtonMarginRight(DisplayUtil.dip2px(this, 15f));
        orderIdView.setRightButtonMarginTop(DisplayUtil.dip2px(this, 2f));

        orderIdView.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever text the row currently shows, so it may be the group id or the
                // order id.
                copyStr(orderIdView.getContentText());
            }
        });

        if (!TextUtils.isEmpty(orderDetails.oldIdStr)) {
            oldOrderIdView.setContentText(orderDetails.oldIdStr);
            oldOrderIdView.setVisibility(View.VISIBLE);
        } else {
            oldOrderIdView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(orderDetails.dispatchTm)) {
            orderTimeView.setVisibility(View.GONE);
        } else {
            orderTimeView.setContentText(orderDetails.dispatchTm);
        }
        // Each later timeline block that fills its row reassigns lastView, so the order of the
        // blocks decides its final value.
        lastView = orderTimeView;

        // under goods info
        if (orderDetails.orderType == 4) {
            // For an ended group order the sticky footer is hidden and the list is anchored above
            // the operate layout. While active, the list sits above the footer. This keeps the
            // list from being covered.
            if (orderDetails.status == 98 || orderDetails.status == 99 || orderDetails.status == 100) {
                //隐藏
                stickyFooterView.setVisibility(View.GONE);
                //重新调整布局
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) orderDetailsPullRefreshView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.dwd_order_details_operate_layout);
                orderDetailsPullRefreshView.setLayoutParams(layoutParams);
            } else {
                stickyFooterView.setVisibility(View.VISIBLE);
                updateStickyFooter(orderDetails.expressCount, orderDetails.canceledOrderCount, orderDetails.notScannedOrderCount);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) orderDetailsPullRefreshView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.dwd_sticky_footer_layout);
                orderDetailsPullRefreshView.setLayoutParams(layoutParams);
            }
        } else {
            stickyFooterView.setVisibility(View.GONE);
        }

        if (orderDetails.orderType == 1 && orderDetails.platformId == 26) {
            arriveShopTimeView.setVisibility(View.GONE);
            leaveShopTimeView.setTipsText(getString(R.string.dwd_take_goods_time));
            if (!TextUtils.isEmpty(orderDetails.getGoodsTmTips)) {
                leaveShopTimeView.setContentText2(orderDetails.getGoodsTmTips);
                leaveShopTimeView.setContentViewVisibility2(View.VISIBLE);
            } else {
                leaveShopTimeView.setContentViewVisibility2(View.GONE);
            }
        } else {
            // The arrival row is skipped for statuses 4, 5 and 0 and for platform 81.
            if (orderDetails.status != 4
                    && orderDetails.status != 5
                    && orderDetails.status != 0
                    && orderDetails.platformId != 81) {
                // Status 99 without arrival shows only a tip. The content becomes INVISIBLE,
                // keeping its space, and the right button is hidden.
                if (orderDetails.status == 99 && !orderDetails.hasArrived) {
                    arriveShopTimeView.setTipsText(getString(R.string.dwd_no_arrive_for_cancel_tips));
                    arriveShopTimeView.setContentViewVisibility(View.INVISIBLE);
                    arriveShopTimeView.setRightButtonVisibility(View.GONE);
                } else {
                    if (orderDetails.orderType == 1 && orderDetails.platformId != 168) {
                        arriveShopTimeView.setTipsText(getString(R.string.dwd_take_place_time));
                    } else if (orderDetails.orderType == 3) {
                        arriveShopTimeView.setTipsText(getString(R.string.dwd_arrive_site_time));
                    } else {
                        arriveShopTimeView.setTipsText(getString(R.string.dwd_arrive_shop_time_msg_tips));
                    }
                    arriveShopTimeView.setContentText(orderDetails.arriveTm);
                    arriveShopTimeView.setContentViewVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(orderDetails.arriveTmTips)) {
                        arriveShopTimeView.setContentText2(orderDetails.arriveTmTips);
                        arriveShopTimeView.setContentTextColor2(getResources().getColor(R.color.red_color));
                        arriveShopTimeView.setContentViewVisibility2(View.VISIBLE);
                    } else {
                        arriveShopTimeView.setContentViewVisibility2(View.GONE);
                    }

                    arriveShopTimeView.setRightButtonVisibility(TextUtils.isEmpty(orderDetails.ticketUrl) ? View.GONE : View.VISIBLE);
                    String text = "查看小票";
                    if (orderDetails.orderType == 1) {
                        if (orderDetails.platformId == 168) {
                            text = "查看小票/货品";
                        } else if (orderDetails.platformId == 169) {
                            text = "查看货品照片";
                        } else {
                            text = "查看拍摄";
                        }
                    }
                    arriveShopTimeView.setRightButtonText(text);
                    // This captures the method parameter, not mOrderDetails. The next call to
                    // setDetails replaces the listener.
                    arriveShopTimeView.setRightButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (orderDetails.platformId == 168 || orderDetails.platformId == 169) {
                                SimpleOrderModel simpleOrderModel = new SimpleOrderModel();
                                simpleOrderModel.type = 1;
                                simpleOrderModel.platformId = orderDetails.platformId;
                                simpleOrderModel.orderId = orderDetails.id;
                                simpleOrderModel.orderType = orderDetails.orderType;
                                presenter.showGoodsPicture(simpleOrderModel);
                            } else {
                                showOrderPhoto();
                            }
                        }
                    });
                }
                if (TextUtils.isEmpty(orderDetails.arriveTm)) {
                    arriveShopTimeView.setVisibility(View.GONE);
                } else {
                    arriveShopTimeView.setVisibility(View.VISIBLE);
                }
                // Assigned whenever this branch runs, even when arriveTm is empty and the row is
                // hidden just above.
                lastView = arriveShopTimeView;
            } else {
                arriveShopTimeView.setVisibility(View.GONE);
            }
            // This label may be set again below when leaveTm is present; for orderType 4 the later
            // block decides the text.
            if (orderDetails.orderType == 1 && orderDetails.platformId != 26 && orderDetails.platformId != 168) {
                leaveShopTimeView.setTipsText(getString(R.string.dwd_start_delivery_time));
            } else if (orderDetails.platformId == 81) {
                leaveShopTimeView.setTipsText(getString(R.string.dwd_arrive_site_time));
            } else {
                leaveShopTimeView.setTipsText(getString(R.string.dwd_leave_shop_time));
            }
        }

        // total income
        IncomeInfo incomeInfo = orderDetails.incomeInfoV2;
        if (incomeInfo != null) {
            incomeTotalView.setText(incomeInfo.totalIncome2);
            if (TextUtils.isEmpty(incomeInfo.totalIntegral)) {
                totalIntegralView.setVisibility(View.GONE);
            } else {
                totalIntegralView.setText(incomeInfo.totalIntegral);
                totalIntegralView.setVisibility(View.VISIBLE);
            }

            ArrayList<TotalIncomeItem> totalIncomeList = incomeInfo.totalIncomeList;
            // Cleared before rebuilding for the same reason as the time rows. Clearing happens
            // even when the new list is empty.
            incomeLayout.removeAllViews();
            if (totalIncomeList != null && totalIncomeList.size() > 0) {
                incomeArrowView.setVisibility(View.VISIBLE);

                for (int i = 0; i < totalIncomeList.size(); i++) {
                    TotalIncomeItem incomeItem = totalIncomeList.get(i);
                    IncomeTypeItemView itemView = IncomeTypeItemView_.build(this);
                    itemView.setValue(mOrderDetails.id, mOrderDetails.platformId,incomeItem.type, incomeItem.name, incomeItem.ruleUrl, incomeItem.incomeMsg,mOrderDetails.orderType,isFromHistoryTab);
                    itemView.setDetails(incomeItem.incomeList);
                    incomeLayout.addView(itemView);
                }
            } else {
                incomeArrowView.setVisibility(View.GONE);
            }

            // The breakdown always starts collapsed. This matches the arrow being reset to
            // unselected at the top, so the arrow and the list agree.
            incomeLayout.setVisibility(View.GONE);
            incomeArrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (incomeArrowView.isSelected()) {
                        incomeArrowView.setSelected(false);
                        incomeLayout.setVisibility(View.GONE);
                    } else {
                        incomeArrowView.setSelected(true);
                        incomeLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // The received-order flow shows the total-income block and hides the single income row,
        // the opposite of the grab-order flow.
        totalIncomeLayout.setVisibility(View.VISIBLE);
        incomeView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(orderDetails.leaveTm)) {
            leaveShopTimeView.setVisibility(View.VISIBLE);
            leaveShopTimeView.setContentText(orderDetails.leaveTm);
            lastView = leaveShopTimeView;
            if (orderDetails.orderType == 4) {
                if (orderDetails.status == 98 || orderDetails.status == 99 || orderDetails.status == 100) {
                    leaveShopTimeView.setTipsText(getString(R.string.dwd_order_scanned_time));
                } else {
                    leaveShopTimeView.setTipsText(getString(R.string.dwd_leave_shop_time));
                }
            } else {
                if (orderDetails.orderType == 1 && orderDetails.platformId != 26 && orderDetails.platformId != 168) {
                    leaveShopTimeView.setTipsText(getString(R.string.dwd_start_delivery_time));
                } else if (orderDetails.platformId == 81) {
                    leaveShopTimeView.setTipsText(getString(R.string.dwd_arrive_site_time));
                } else {
                    leaveShopTimeView.setTipsText(getString(R.string.dwd_leave_shop_time));
                }
            }
        } else {
            leaveShopTimeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetails.deliveredTm)) {
            orderDeliveredTimeView.setVisibility(View.VISIBLE);
            orderDeliveredTimeView.setContentText(orderDetails.deliveredTm);
            lastView = orderDeliveredTimeView;
        } else {
            orderDeliveredTimeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetails.finishTm)) {
            if (orderDetails.orderType == 4) {
                // For group orders: status 98 gives finish time, 99 gives cancel time, and any
                // other status gives send-back time.
                String tipText = orderDetails.status == 98 ? getString(R.string.dwd_order_finish_time) :
                        orderDetails.status == 99 ? getString(R.string.dwd_order_cancel_time)
                                :
                                getString(R.string.dwd_express_send_back_time);
                finishTimeView.setTipsText(tipText);
            } else if (orderDetails.orderType == 8) {
                // For orderType 8: status 98 gives send-back time, 99 gives cancel time, and any
                // other status gives receipt time.
                String tipText = orderDetails.status == 98 ? getString(R.string.dwd_order_send_back_time) :
                        orderDetails.status == 99 ? getString(R.string.dwd_order_cancel_time) :
                                getString(R.string.dwd_order_receipt_time);
                finishTimeView.setTipsText(tipText);
            } else {
                // Checked in order: platform 93 with status 98 gives send-back time; then platform
                // 196 with status 98 or button value 23 gives abnormal time; then status 99 gives
                // cancel time; anything else gives finish time.
                String tipText = ((orderDetails.platformId == 93) && (orderDetails.status == 98)) ? getString(R.string.dwd_order_send_back_time)
                        : ((orderDetails.platformId == 196) && (orderDetails.status == 98 || orderDetails.btnValue == BtnValueEnum.BTN_VALUE_23.getValue())) ? getString(R.string.dwd_order_abnormal_time)
                        : orderDetails.status == 99 ? getString(R.string.dwd_order_cancel_time) : getString(R.string.dwd_order_finish_time);
                finishTimeView.setTipsText(tipText);
            }

            finishTimeView.setContentText(orderDetails.finishTm);
            finishTimeView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderDetails.deliveryTmTips)) {
                finishTimeView.setContentText2(orderDetails.deliveryTmTips);
                finishTimeView.setContentTextColor2(getResources().getColor(R.color.red_color));
                finishTimeView.setContentViewVisibility2(View.VISIBLE);
            } else {
                finishTimeView.setContentViewVisibility2(View.GONE);
            }
            lastView = finishTimeView;
        } else {
            finishTimeView.setVisibility(View.GONE);
        }

        // When finishTm is also present, the send-back row shows finishTm and its tips. Otherwise
        // the finish row is relabeled and shows orderAbnormalTm instead.
        if (!TextUtils.isEmpty(orderDetails.orderAbnormalTm)) {
            if (!TextUtils.isEmpty(orderDetails.finishTm)) {
                sendBackTmView.setVisibility(View.VISIBLE);
                sendBackTmView.setContentText(orderDetails.finishTm);
                if (!TextUtils.isEmpty(orderDetails.deliveryTmTips)) {
                    sendBackTmView.setContentText2(orderDetails.deliveryTmTips);
                    sendBackTmView.setContentTextColor2(getResources().getColor(R.color.red_color));
                    sendBackTmView.setContentViewVisibility2(View.VISIBLE);
                } else {
                    sendBackTmView.setContentViewVisibility2(View.GONE);
                }
            } else {
                finishTimeView.setTipsText("异常时间:");
                finishTimeView.setVisibility(View.VISIBLE);
                finishTimeView.setContentText(orderDetails.orderAbnormalTm);
            }
        } else {
            sendBackTmView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetails.orderCancelReason)) {
            cancelReasonView.setVisibility(View.VISIBLE);
            if (orderDetails.orderType == 8) {
                // For orderType 8, status 98 labels the text as an abnormal reason instead of a
                // cancel reason.
                String key = orderDetails.status == 98 ? getString(R.string.dwd_order_abnormal_reason)
                        : getString(R.string.dwd_order_cancel_reason);
                cancelReasonView.setContentText(orderDetails.orderCancelReason);
                cancelReasonView.setTipsText(key);
            } else {
                cancelReasonView.setTipsText(getString(R.string.dwd_order_cancel_reason));
                cancelReasonView.setContentText(orderDetails.orderCancelReason);
            }
            lastView = cancelReasonView;
        } else {
            cancelReasonView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetails.orderAbnormalReason)) {
            abnormalReasonView.setVisibility(View.VISIBLE);
            abnormalReasonView.setContentText(orderDetails.orderAbnormalReason);
            lastView = abnormalReasonView;
        } else {
            abnormalReasonView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetails.deliveredInfo)) {
            // The sign row is shown only for orderType 8 or platforms 196 and 93. For other orders
            // with deliveredInfo, its visibility is not changed here.
            if (orderDetails.orderType == 8 || (orderDetails.platformId == 196) || orderDetails.platformId == 93) {
                signView.setVisibility(View.VISIBLE);
                signView.setContentText(orderDetails.deliveredInfo);
                lastView = signView;
            }
        } else {
            signView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetails.cancelPunishment)) {
            cancelPunishmentView.setText(orderDetails.cancelPunishment);
            cancelReasonLayout.setVisibility(View.VISIBLE);
            objectionView.setVisibility(View.VISIBLE);
        } else {
            cancelReasonLayout.setVisibility(View.GONE);
            objectionView.setVisibility(View.GONE);
        }

        // The status bar is hidden only when there is no appeal, no complaint, no foods-ready flag
        // and no abnormal state.
        if (TextUtils.isEmpty(orderDetails.appealId) && TextUtils.isEmpty(orderDetails.complaintId) && !orderDetails.foodsReady && orderDetails.orderAbnormal == 0) {
            statusBar.setVisibility(View.GONE);
            if (!orderDetails.foodsReady) {
                foodsReadyLayout.setVisibility(View.GONE);
            }
        } else {
            //有投诉、申诉、出餐或异常信息的话，展示statusbar
            statusBar.setVisibility(View.VISIBLE);

            complaintStatusBar.setOnClickListener(this);
            appealStatusBar.setOnClickListener(this);
            unableDeliverStatusBar.setOnClickListener(this);
            // While the status bar shows, the title line loses its top margin.
            View v = findViewById(R.id.title_line);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v.getLayoutParams();
            p.topMargin = 0;
            v.setLayoutParams(p);
            TextView complaintContentView = (TextView) findViewById(R.id.complaint_status_bar_content_view);
            TextView appealContentView = (TextView) findViewById(R.id.appeal_status_bar_content_view);
            if (!TextUtils.isEmpty(orderDetails.complaintId)) {
                complaintContentView.setText(orderDetails.complaintStatusText);
                complaintStatusBar.setVisibility(View.VISIBLE);
            } else {
                complaintStatusBar.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(orderDetails.appealId)) {
                appealContentView.setText(orderDetails.appealStatusText);
                appealStatusBar.setVisibility(View.VISIBLE);
            } else {
                appealStatusBar.setVisibility(View.GONE);
            }
            if (1 == orderDetails.orderAbnormal) {
                unableDeliverStatusBar.setVisibility(View.VISIBLE);
            } else {
                unableDeliverStatusBar.setVisibility(View.GONE);
            }
            //加载备餐新样式
            if (orderDetails.foodsReady) {
                // The foods-ready block shows only at status 5 or 10. The "not ready" report
                // button appears only at 10.
                if (orderDetails.status == 5 || orderDetails.status == 10) {
                    foodsReadyLayout.setVisibility(View.VISIBLE);
                    if (orderDetails.status == 10) {

                        reportFoodsNotReadyView.setVisibility(View.VISIBLE);
                        // Once reported, the button is grayed and disabled so it cannot be
                        // reported twice.
                        if (orderDetails.foodsReadyReported) {
                            reportFoodsNotReadyView.setTextColor(Color.parseColor("#929292"));
                            reportFoodsNotReadyView.setEnabled(false);
                        } else {
                            reportFoodsNotReadyView.setTextColor(Color.parseColor("#fe751a"));
                            reportFoodsNotReadyView.setEnabled(true);
                        }
                    } else {
                        reportFoodsNotReadyView.setVisibility(View.GONE);
                    }
                } else {
                    foodsReadyLayout.setVisibility(View.GONE);
                    // If foods-ready is not shown and all three bars are GONE, the whole status
                    // bar is hidden again.
                    if (complaintStatusBar.getVisibility() == View.GONE && appealStatusBar.getVisibility() == View.GONE && unableDeliverStatusBar.getVisibility() == View.GONE) {
                        statusBar.setVisibility(View.GONE);
                    }
                }
            } else {
                foodsReadyLayout.setVisibility(View.GONE);
                if (complaintStatusBar.getVisibility() == View.GONE && appealStatusBar.getVisibility() == View.GONE && unableDeliverStatusBar.getVisibility() == View.GONE) {
                    statusBar.setVisibility(View.GONE);
                }
            }
        }
        // The divider is hidden when neither the income row nor the time rows are visible.
        if (incomeView.getVisibility() != View.VISIBLE && timeAssessLayout.getVisibility() != View.VISIBLE) {
            lineView.setVisibility(View.GONE);
        }

        // With no map, everything below is skipped: the SOP bar, goods error tip, validation and
        // return-number rows, plain phone numbers, markers, route, rider trace, scrolling, express
        // views and the group-order size row.
        if (aMap == null) {
            return;
        }
        if (mOrderDetails.sop != null && !TextUtils.isEmpty(mOrderDetails.sop.title) && !TextUtils.isEmpty(mOrderDetails.sop.forwardUrl)) {
            sopLayout.setVisibility(View.VISIBLE);
            sopMessageView.setText(mOrderDetails.sop.title);
            sopLayout.setOnClickListener(this);
            // The SOP bar forces the status bar visible, even if the checks above hid it.
            statusBar.setVisibility(View.VISIBLE);
        } else {
            sopLayout.setVisibility(View.GONE);
        }

        //货品报错提示
        if (orderDetails.goodsReport != null) {
            GoodsReport goodsReport = orderDetails.goodsReport;
            // Only visible == 1 shows the tip; any other value hides it.
            if (goodsReport.visible == 1) {
                goodsExceptionTipLayout.setVisibility(View.VISIBLE);
                goodsExceptionTipView.setText(goodsReport.title);
            } else {
                goodsExceptionTipLayout.setVisibility(View.GONE);
            }
        } else {
            goodsExceptionTipLayout.setVisibility(View.GONE);
        }
        showGoodsPictureLayout.setVisibility((orderDetails.orderType == 8 && orderDetails.hasGoodsPic == 1) ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(orderDetails.identityValidation)) {
            certificationView.setContentText(orderDetails.identityValidation);
            certificationView.setVisibility(View.VISIBLE);
        } else {
            certificationView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetails.unboxValidation)) {
            openBoxView.setContentText(orderDetails.unboxValidation);
            openBoxView.setVisibility(View.VISIBLE);
        } else {
            openBoxView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetails.checkPrice)) {
            weighingPriceView.setContentText(orderDetails.checkPrice);
            weighingPriceView.setVisibility(View.VISIBLE);
        } else {
            weighingPriceView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetails.retWaybillNo)) {
            returnNumberView.setContentText(orderDetails.retWaybillNo);
            returnNumberView.setVisibility(View.VISIBLE);
        } else {
            returnNumberView.setVisibility(View.GONE);
        }
        //电话号码
        if (orderDetails.orderType == 3) {
            if (!TextUtils.isEmpty(orderDetails.overtShopTel)) {
                shopPhoneView.setText(orderDetails.overtShopTel);
                shopPhoneView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deliveryAddressView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, shopPhoneView.getId());
                deliveryAddressView.setLayoutParams(layoutParams);
            } else {
                shopPhoneView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deliveryAddressView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, deliveryNameView.getId());
                deliveryAddressView.setLayoutParams(layoutParams);
            }
            if (!TextUtils.isEmpty(orderDetails.overtCustomerTel)) {
                customerPhoneView.setText(orderDetails.overtCustomerTel);
                customerPhoneView.setVisibility(View.VISIBLE);
            } else {
                customerPhoneView.setVisibility(View.GONE);
            }
        } else {
            shopPhoneView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deliveryAddressView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, deliveryNameView.getId());
            deliveryAddressView.setLayoutParams(layoutParams);
            customerPhoneView.setVisibility(View.GONE);
        }

        // Clearing first keeps a single set of markers and a single route after each refresh.
        aMap.clear();
        addMarkersToMap();
        makeNavigateRoute(orderDetails);
        orderDetailsLayout.setVisibility(View.VISIBLE);
        getRiderTraceOrderIds(orderDetails);
        getRiderTrace(orderDetails);

        scrollToGoodsInfo();
        refreshPrintExpressView();
        showExpressInfoView();

        // This row is only updated for orderType 10. Other types leave it as it was.
        if (orderDetails.orderType == 10) {
            final String info = orderDetails.fullBeiOrderInfo;
            if (TextUtils.isEmpty(info)) {
                fullBeiOrderSizeLayout.setVisibility(View.GONE);
            } else {
                fullBeiOrderSizeLayout.setVisibility(View.VISIBLE);
                fullBeiOrderSizeTextView.setText(info);
                fullBeiOrderSizeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads mOrderDetails at click time. Both values are inserted as they are,
                        // so id "A1" with info "3" gives
                        // "orderDetail/OrderGroupDetailView.js?groupId=A1&orderLength=3".
                        String url = String.format("orderDetail/OrderGroupDetailView.js?groupId=%s&orderLength=%s", mOrderDetails.id, mOrderDetails.fullBeiOrderInfo);
                        FlashWeexManager.getInstance().startActivityFromWeex(OrderDetailsActivity.this, url);
                    }
                });
            }
        }

    }

}
