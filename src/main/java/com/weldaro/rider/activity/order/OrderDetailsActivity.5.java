package com.weldaro.rider.activity.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.milavan.foundation.view.WrapViewGroup;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ObservableScrollView;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.KeywordUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.BtnValueEnum;
import com.weldaro.rider.map.RiderRoutePlanTask;
import com.weldaro.rider.model.OrderDetails;
import com.weldaro.rider.model.PrintExpress;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.ui.order.OrderDetailContract;
import com.weldaro.rider.ui.widget.CustomRelativeLayoutView;
import com.weldaro.rider.weex.FlashWeexManager;
import java.util.ArrayList;

public class OrderDetailsActivity extends BaseDaggerActivity implements View.OnClickListener, AMap.OnMapLoadedListener,
        RiderRoutePlanTask.OnRouteCalculateListener,
        OrderDetailContract.View {

    private int grayColor;

    private int scrollToGoodsInfo;

    private int orderType;

    private OrderDetails mOrderDetails;

    ObservableScrollView scrollView;
    TextView expressCountView;
    TextView expressNotScannedView;

    View moreView;
    View customerServiceView;
    View modifyVisitTimeView;
    View modifyVisitTimeLineView;
    View complaintView;

    View viewExpressPaperView;
    View obtainPaperView;
    View expressInfoView;
    View expressInfoLine;

    CustomRelativeLayoutView goodsInfoView;

    View qaView;
    View buyGoodsTipView;

    View batchLayout;
    TextView batchNumberView;
    TextView batchGroupView;

    View orderTagLayout;
    WrapViewGroup orderTagView;

    TextView printExpressTextView;
    View printExpressLayout;
    TextView printExpressStatusView;

    private void showBatchInfoView() {
        if (mOrderDetails != null && mOrderDetails.hemaBatchInfo != null && !TextUtils.isEmpty(mOrderDetails.hemaBatchInfo.batchNumber)) {
            batchLayout.setVisibility(View.VISIBLE);

            batchGroupView.setText(mOrderDetails.hemaBatchInfo.batchGroupDetail);

            String batchNumber = mOrderDetails.hemaBatchInfo.batchNumber;
            if (batchNumber.length() > 10) {
                // A number longer than 10 characters highlights characters 4 to 9, so
                // "ABCD123456XY" highlights "123456". A length of exactly 10, or 5 or less, takes
                // the plain branch with no highlight.
                String batchSubString = batchNumber.substring(4, 10);
                batchNumberView.setText(KeywordUtil.matcherSearch(getResources().getColor(R.color.c1_dwd), getString(R.string.dwd_batch_number, batchNumber), batchSubString));
            } else if (batchNumber.length() > 5 && batchNumber.length() < 10) {
                // A length of 6 to 9 highlights everything from index 5 on, so "ABCDE678"
                // highlights "678".
                String batchSubString = batchNumber.substring(5);
                batchNumberView.setText(KeywordUtil.matcherSearch(getResources().getColor(R.color.c1_dwd), getString(R.string.dwd_batch_number, batchNumber), batchSubString));
            } else {
                batchNumberView.setText(getString(R.string.dwd_batch_number, batchNumber));
            }

            batchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reads the batch number when tapped, not when bound, so it uses whatever
                    // details are current at that moment.
                    String url = String.format("heMa/HemaThrowOrderBatchView.js?batchNumber=%s&platformId=%s&orderType=%s", mOrderDetails.hemaBatchInfo.batchNumber, mOrderDetails.platformId, mOrderDetails.orderType);
                    FlashWeexManager.getInstance().startActivityFromWeex(OrderDetailsActivity.this, url);
                }
            });
        } else {
            batchLayout.setVisibility(View.GONE);
        }
    }

    private void showExpressInfoView() {
        if (mOrderDetails != null && mOrderDetails.printPaper != null) {

            if (mOrderDetails.btnValue == BtnValueEnum.BTN_VALUE_25.getValue()) {
                // This writes to the model itself, so the cleared flag stays for any later reader
                // of printPaper, not just this refresh.
                mOrderDetails.printPaper.obtainPaperEnable = 0;
            }

            viewExpressPaperView.setVisibility((mOrderDetails.printPaper.viewPaperEnable == 1 ? View.VISIBLE : View.GONE));
            obtainPaperView.setVisibility((mOrderDetails.printPaper.obtainPaperEnable == 1 ? View.VISIBLE : View.GONE));
            expressInfoView.setVisibility((mOrderDetails.printPaper.stoPrintEnable == 1 ? View.VISIBLE : View.GONE));
            expressInfoLine.setVisibility((mOrderDetails.printPaper.stoPrintEnable == 1 ? View.VISIBLE : View.GONE));
            // This hides the info row when neither paper option is enabled, even if stoPrintEnable
            // is 1. The divider keeps its stoPrintEnable visibility.
            if (mOrderDetails.printPaper.viewPaperEnable == 0 && mOrderDetails.printPaper.obtainPaperEnable == 0) {
                expressInfoView.setVisibility(View.GONE);
            }
        }
    }

    private void refreshOperationView() {
        if (mOrderDetails == null) {
            return;
        }
        // Only operation types 0, 1 and 2 are handled. Any other value leaves every view as it
        // was.
        if (mOrderDetails.operationType == 0) {
            if (mOrderDetails.platformId == 81) {
                moreView.setVisibility(View.GONE);
                customerServiceView.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(mOrderDetails.complaintId)) {
                    moreView.setVisibility(View.VISIBLE);
                } else {
                    moreView.setVisibility(View.GONE);
                }
                customerServiceView.setVisibility(View.VISIBLE);
            }

            if (mOrderDetails.orderType == 3 && mOrderDetails.btnValue == BtnValueEnum.BTN_VALUE_5.getValue()) {
                modifyVisitTimeView.setVisibility(View.VISIBLE);
                modifyVisitTimeLineView.setVisibility(View.VISIBLE);
            } else {
                modifyVisitTimeView.setVisibility(View.GONE);
                modifyVisitTimeLineView.setVisibility(View.GONE);
            }

            qaView.setVisibility(View.GONE);
        } else if (mOrderDetails.operationType == 1) {
            qaView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
            customerServiceView.setVisibility(View.GONE);
        } else if (mOrderDetails.operationType == 2) {
            qaView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
            customerServiceView.setVisibility(View.GONE);
            complaintView.setVisibility(View.GONE);

            modifyVisitTimeLineView.setVisibility(View.GONE);
            if (mOrderDetails.orderType == 3 && mOrderDetails.btnValue == BtnValueEnum.BTN_VALUE_5.getValue()) {
                modifyVisitTimeView.setVisibility(View.VISIBLE);
                modifyVisitTimeLineView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.VISIBLE);
            } else {
                modifyVisitTimeView.setVisibility(View.GONE);
                modifyVisitTimeLineView.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
            }
        }
    }

    private void refreshPrintExpressView() {
        if (mOrderDetails != null && mOrderDetails.printExpressInfo != null && mOrderDetails.printExpressInfo.printExpress != null && mOrderDetails.printExpressInfo.printExpress.size() > 0 && mOrderDetails.printExpressInfo.visible == 1) {
            PrintExpress printExpress = mOrderDetails.printExpressInfo.printExpress.get(0);
            // Only the first entry is used. If it lacks a company id or name, the layout keeps its
            // previous visibility instead of being hidden.
            if (printExpress != null && !TextUtils.isEmpty(printExpress.companyId) && !TextUtils.isEmpty(printExpress.companyName)) {
                printExpressLayout.setVisibility(View.VISIBLE);

                // The submitted flag is stored per company and order, under a key such as
                // "SF_12345".
                boolean isPrintExpressSubmitted = ShareStoreHelper.getBoolean(this, printExpress.companyId + "_" + mOrderDetails.id);
                printExpressTextView.setText(getString(R.string.dwd_print_express_tip, printExpress.companyName));
                if (isPrintExpressSubmitted) {
                    printExpressStatusView.setText("已提交");
                    printExpressStatusView.setTextColor(Color.parseColor("#909090"));
                    printExpressStatusView.setEnabled(false);
                    printExpressStatusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    printExpressStatusView.setText("扫码打印");
                    printExpressStatusView.setTextColor(Color.parseColor("#fe751a"));
                    printExpressStatusView.setEnabled(true);
                    printExpressStatusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_arrow, 0);
                }
            }
        } else {
            printExpressLayout.setVisibility(View.GONE);
        }
    }

    private void scrollToGoodsInfo() {
        if (scrollToGoodsInfo == 1) {
            // This is posted so the views have been laid out and getTop is meaningful. Visibility
            // is read when the post runs, not when it is queued.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (goodsInfoView.getVisibility() == View.VISIBLE) {
                        int mTop = buyGoodsTipView.getVisibility() == View.GONE ? goodsInfoView.getTop() : buyGoodsTipView.getTop();
                        scrollView.smoothScrollTo(0, mTop);
                    }
                }
            });
            // This is cleared right away, so the scroll happens at most once for each time the
            // flag is set to 1.
            scrollToGoodsInfo = 0;
        }
    }


    public void onViewClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.dwd_show_goods_picture_view:
            case R.id.dwd_view_goods_picture: {
                showGoodsPicture();
            }
            break;
            case R.id.dwd_goods_exception_tip_layout: {
                if (mOrderDetails != null && mOrderDetails.goodsReport != null) {
                    dealGoodsReportJump(mOrderDetails.goodsReport, false);
                }
            }
            break;
        }
    }

    private void copyStr(String str) {
        if (TextUtils.isEmpty(str)) return;
        try {
            // This drops single spaces and trims each piece, so "138 0000 1111" is copied as
            // "13800001111".
            String[] strArray = str.split(" ");
            if (strArray.length <= 0) return;

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < strArray.length; i++) {
                stringBuilder.append(strArray[i].trim());
            }

            if (stringBuilder.length() <= 0) return;

            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.setText(cmb, stringBuilder.toString());
            toastWithImage(getResources().getString(R.string.dwd_copy_success), 0);
        } catch (Exception e) {

        }
    }

    private void updateStickyFooter(int scanNum, int totalNum, int unScanNum) {
        // With no total, only the scanned count is shown, with no "x/y" form.
        if (totalNum > 0) {
            expressCountView.setText(getString(R.string.dwd_express_count, scanNum, totalNum));
        } else {
            expressCountView.setText(String.valueOf(scanNum));
        }

        if (unScanNum > 0) {
            expressNotScannedView.setVisibility(View.VISIBLE);
            expressNotScannedView.setText(getString(R.string.dwd_not_scanned_express, unScanNum));
        } else {
            expressNotScannedView.setVisibility(View.GONE);
        }
    }

    private void makeNavigateRoute(OrderDetails body) {
        int shopLat = 0;
        int shopLng = 0;
        int customerLat = 0;
        int customerLng = 0;

        // Type 3 orders leave the customer coordinates at 0.
        if (body.orderType != 3) {
            shopLat = body.shopLat;
            shopLng = body.shopLng;
            customerLat = body.customerLat;
            customerLng = body.customerLng;
        } else {
            shopLat = body.shopLat;
            shopLng = body.shopLng;
        }


        // Type 10 orders up to status 15 always return here. Only status 5 (to the shop) and
        // status 15 (to the customer) draw a route, and other statuses get no rider marker.
        if (body.orderType == 10 && body.status <= 15) {
            if (body.status == 5) {
                searchRoute(DwdRiderApplication.lat, DwdRiderApplication.lng, shopLat, shopLng);
                addRiderMarkerToMap();
            } else if (body.status == 15) {
                searchRoute(DwdRiderApplication.lat, DwdRiderApplication.lng, customerLat, customerLng);
                addRiderMarkerToMap();
            }
            return;
        }

        // Platforms 168 and 169 with a missing shop coordinate route the rider straight to the
        // customer, unless the status is 98, 99 or 100.
        if (body.status != 98 && body.status != 99 && body.status != 100 && (shopLat == 0 || shopLng == 0)) {
            if (body.platformId == 168 || body.platformId == 169) {
                searchRoute(DwdRiderApplication.lat, DwdRiderApplication.lng, customerLat, customerLng);
                addRiderMarkerToMap();
                return;
            }
        }

        if (body.status <= 10) {
            if (mOrderDetails.orderType == 9) {
                searchRoute(DwdRiderApplication.lat, DwdRiderApplication.lng, shopLat, shopLng);
            } else {
                // This draws two legs, shop to customer and then rider to shop.
                searchRoute(shopLat, shopLng, customerLat, customerLng);
                searchRoute(DwdRiderApplication.lat, DwdRiderApplication.lng, shopLat, shopLng);
            }
        } else if (body.status == 15) {
            if (body.platformId == 196 && body.btnValue == BtnValueEnum.BTN_VALUE_23.getValue()) {
                searchRoute(DwdRiderApplication.lat, DwdRiderApplication.lng, shopLat, shopLng);
            } else {
                searchRoute(DwdRiderApplication.lat, DwdRiderApplication.lng, customerLat, customerLng);
            }
        } else if (body.status == 98 || body.status == 99 || body.status == 100) {
            searchRoute(shopLat, shopLng, customerLat, customerLng);
        }

        addRiderMarkerToMap();
    }

    /**
     * Shows the order tags as gray chips. The layout stays hidden when the list is null or empty.
     */
    private void initLabelView(ArrayList<String> labelList) {
        orderTagLayout.setVisibility(View.GONE);
        int corner = DisplayUtil.dip2px(this, 7);
        int spacing = DisplayUtil.dip2px(this, 4);
        int margin = DisplayUtil.dip2px(this, 10);
        int count = 0;
        boolean hasLabel = false;
        if (labelList != null) {
            count = labelList.size();
            hasLabel = count > 0;
        }
        // Old chips are cleared first, so repeated calls do not pile up tags.
        orderTagView.removeAllViews();
        if (hasLabel) {
            orderTagView.setChildViewPadding(corner, spacing);
            orderTagView.setChildViewMargin(margin, margin);
            for (int i = 0; i < count; i++) {
                final String label = labelList.get(i);
                // Empty labels are skipped. If every label is empty, the layout is still shown
                // with no chips.
                if (!TextUtils.isEmpty(label)) {
                    final TextView childView = new TextView(this);
                    childView.setIncludeFontPadding(false);
                    childView.setTextSize(13);
                    childView.setText(label);
                    childView.setTextColor(grayColor);
                    childView.setBackgroundResource(R.drawable.dwd_order_detail_gray_bg);
                    orderTagView.addView(childView);
                }
            }
            orderTagLayout.setVisibility(View.VISIBLE);
        }
    }
}
