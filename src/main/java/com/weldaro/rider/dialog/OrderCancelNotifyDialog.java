/*
 * An activity shown as a dialog that lists cancelled orders, passed in the CANCEL_ORDER_LIST
 * extra, in a horizontal recycler, with a count sentence above and one dot per order below.
 * onCreate sizes the window, merges the extra into orderNotifies and then builds the views. A new
 * intent delivered to this instance merges more orders into the same list and rebuilds the
 * adapter, tip and dots, so orders accumulate rather than being replaced. The dots follow the
 * recycler through a position listener, and tapping an order closes this screen and opens that
 * order's detail page.
 */
package com.weldaro.rider.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.order.OrderDetailsActivity_;
import com.weldaro.rider.adapter.OrderCancelNotifyAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.OrderNotify;
import com.weldaro.rider.widget.HorizontalRecyclerView;
import com.weldaro.rider.widget.SyLinearLayoutManager;

import java.util.ArrayList;

public class OrderCancelNotifyDialog extends BaseActivity {

    private ArrayList<OrderNotify> orderNotifies = new ArrayList<>();
    /**
     * Size of orderNotifies after the last merge; the position listener ignores positions that
     * would map past it.
     */
    private int childCount = 0;
    /**
     * Horizontal margin for each dot; the starting 10 is replaced in initViews by dip2px of 5.
     */
    private int margin_5 = 10;
    /**
     * Two fifths of the screen width in integer math, passed to the recycler's setParams; a width
     * of 1080 gives 432.
     */
    private int shortestDistance;
    private HorizontalRecyclerView orderRecyclerView;
    private OrderCancelNotifyAdapter orderCancelNotifyAdapter;
    private TextView tipView;
    private TextView confirmView;
    private LinearLayout pointLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwd_order_cancel_notify);
        initDialog();
        getData(getIntent());
        initViews();
    }

    /**
     * Narrows the window to the screen width minus dip2px of 40. Any failure is only logged, so
     * onCreate carries on with the default width.
     */
    private void initDialog() {
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DwdRiderApplication.screenWidth - DisplayUtil.dip2px(this, 40);
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The views already exist here because onCreate ran first, so updateData can reuse them
        // directly.
        getData(intent);
        updateData();
    }

    private void initViews() {
        margin_5 = DisplayUtil.dip2px(this, 5);
        shortestDistance = (DwdRiderApplication.screenWidth * 2 / 5);
        orderRecyclerView = (HorizontalRecyclerView) findViewById(R.id.dwd_cancel_order_recycleview);
        pointLayout = (LinearLayout) findViewById(R.id.dwd_points_layout);
        tipView = (TextView) findViewById(R.id.dwd_cancel_order_tip_view);
        confirmView = (TextView) findViewById(R.id.dwd_confirm_view);
        SyLinearLayoutManager syLinearLayoutManager = new SyLinearLayoutManager(this);
        syLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        syLinearLayoutManager.setAutoMeasureEnabled(true);
        orderRecyclerView.setLayoutManager(syLinearLayoutManager);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        setData();
        updatePointView();
    }

    private void dismissDialog() {
        finish();
    }

    /**
     * Appends each incoming order that is not already present, judged by contains and so by
     * OrderNotify's equality. A null intent or a missing extra leaves the list unchanged.
     */
    private void getData(Intent intent) {

        if (orderNotifies == null) {
            orderNotifies = new ArrayList<OrderNotify>();
        }
        if (intent != null) {
            ArrayList<OrderNotify> temp = intent.getParcelableArrayListExtra("CANCEL_ORDER_LIST");
            if (temp != null && temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {
                    if (!orderNotifies.contains(temp.get(i))) {
                        orderNotifies.add(temp.get(i));
                    }
                }
            }
        }
        // childCount must be refreshed after every merge so the listener's bounds match the new
        // list.
        childCount = orderNotifies.size();
    }

    /**
     * Runs once from initViews; afterwards updateData repeats the same steps on each new intent.
     */
    private void setData() {
        orderCancelNotifyAdapter = new OrderCancelNotifyAdapter(this);
        orderCancelNotifyAdapter.setData(orderNotifies);
        orderCancelNotifyAdapter.setOnclickListener(new OrderCancelNotifyAdapter.OnclickListener() {
            @Override
            public void gotoDetail(String orderId) {
                goDetail(orderId);
            }
        });
        orderRecyclerView.setAdapter(orderCancelNotifyAdapter);
        updateTipView(orderNotifies.size());
        updatePointView();
    }

    /**
     * Keeps exactly one dot per order, reusing existing dots and adding or removing only the
     * difference, then restarts the selection at the first dot.
     */
    private void updatePointView() {
        int size = orderNotifies.size();
        // With zero or one order no indicator is shown, and the position listener is detached.
        if (size < 2) {
            pointLayout.removeAllViews();
            orderRecyclerView.setOnPositionChangedLisenter(null);
            return;
        }
        int count = pointLayout.getChildCount();
        // For example, 2 existing dots and 4 orders add dots at indices 2 and 3.
        if (count < size) {
            for (int i = count; i < size; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(i == 0 ? R.drawable.dwd_account_selected_dot : R.drawable.dwd_account_unselected_dot);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(margin_5, 0, margin_5, 0);
                imageView.setLayoutParams(layoutParams);
                pointLayout.addView(imageView);
            }
            pointLayout.requestLayout();
        } else if (count > size) {
            for (int i = count - 1; i > size - 1; i--) {
                pointLayout.removeViewAt(i);
            }
            pointLayout.requestLayout();
        }

        // Every dot is reset so only dot 0 is selected, since the list is scrolled back to the
        // start below.
        for (int i = 0; i < size; i++) {
            ImageView imageView = (ImageView) pointLayout.getChildAt(i);
            imageView.setImageResource(i == 0 ? R.drawable.dwd_account_selected_dot : R.drawable.dwd_account_unselected_dot);
        }
        orderRecyclerView.setOnPositionChangedLisenter(new HorizontalRecyclerView.OnPositionChangedLisenter() {
            @Override
            public void onChanged(int prePosition, int curPosition) {
                // Reported positions are one above dot indices, so moving from position 1 to 2
                // unselects dot 0 and selects dot 1. A position of 0 gives index -1, where
                // getChildAt returns null and the null checks skip the update.
                int previous = prePosition - 1;
                int current = curPosition - 1;
                if (previous > childCount - 1 || current > childCount - 1 || pointLayout == null) {
                    return;
                }
                int count = pointLayout.getChildCount();
                if (previous < count) {
                    View view1 = pointLayout.getChildAt(previous);
                    if (view1 != null && view1 instanceof ImageView) {
                        ((ImageView) view1).setImageResource(R.drawable.dwd_account_unselected_dot);
                    }
                }
                if (current < count) {
                    View view2 = pointLayout.getChildAt(current);
                    if (view2 != null && view2 instanceof ImageView) {
                        ((ImageView) view2).setImageResource(R.drawable.dwd_account_selected_dot);
                    }
                }
            }
        });
        // The recycler is reset, scrolled to the start and given the order count and
        // shortestDistance only after the new listener is in place.
        orderRecyclerView.initView();
        orderRecyclerView.scrollToPosition(0);
        orderRecyclerView.setParams(size, shortestDistance);
    }

    /**
     * Builds a fresh adapter over the merged list, so orders added by the new intent appear
     * alongside the earlier ones.
     */
    private void updateData() {
        orderCancelNotifyAdapter = new OrderCancelNotifyAdapter(this);
        orderCancelNotifyAdapter.setData(orderNotifies);
        orderCancelNotifyAdapter.setOnclickListener(new OrderCancelNotifyAdapter.OnclickListener() {
            @Override
            public void gotoDetail(String orderId) {
                goDetail(orderId);
            }
        });
        orderRecyclerView.setAdapter(orderCancelNotifyAdapter);
        updateTipView(orderNotifies.size());
        updatePointView();
    }

    /**
     * Builds an HTML sentence with the count inside a coloured font tag and renders it through
     * Html.fromHtml; 3 orders shows the number 3 highlighted.
     */
    private void updateTipView(int size) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<html>抱歉，你有<font color='#fb5e16'>")
                .append(size)
                .append("</font>个订单被取消，请联系商家归还餐品。如有必要，可联系客服申诉。</html>");
        tipView.setText(Html.fromHtml(buffer.toString()));
    }

    private void goDetail(String orderId) {
        // finish only schedules closing, so the detail activity below still starts from this
        // context, and going back from it does not return to this notice.
        dismissDialog();
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        intent.putExtra("isHistory", true);
        intent.putExtra("is_history_tab", 0);
        intent.setClass(this, OrderDetailsActivity_.class);
        startActivity(intent);
    }
}
