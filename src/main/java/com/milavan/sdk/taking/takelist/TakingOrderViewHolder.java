/*
 * Renders one grab-list row from an OrderGroup. setValue first resets every view it may change
 * later, because holders are recycled. It then fills the pickup address and distance, the time
 * description, the booking tag, the reward, the grab-button label and the destination rows from
 * the group's first task and task list. getPickOrderView exposes the tappable layout that the
 * adapter tags and listens on.
 */
package com.milavan.sdk.taking.takelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.model.taking.OrderGroup;
import com.milavan.sdk.common.model.taking.OrderTask;
import com.milavan.sdk.common.util.DistanceUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.common.widget.CopyableTextView;
import com.milavan.sdk.taking.R;

import java.util.List;

public class TakingOrderViewHolder extends BaseViewHolder {

    private LinearLayout orderTakingLayout;
    private TextView orderTimeType;
    private TextView orderTakingView;
    private TextView orderAwardText;
    private CopyableTextView orderSenderAddress;
    private TextView orderDistanceText;
    private LinearLayout orderDestinationLayout;
    private CopyableTextView orderNumText;
    private View bookingTag;

    /**
     * The number of destination rows shown once a group has more than MAX_SIZE + 1 tasks.
     */
    private static final int MAX_SIZE = 3;
    private static final String TAG = "TakingOrderViewHolder";

    private void findViews() {
        orderTakingLayout = (LinearLayout) findViewById(R.id.orderTakingLayout);
        orderTimeType = (TextView) findViewById(R.id.orderTimeType);
        orderTakingView = (TextView) findViewById(R.id.orderTakingButton);
        orderAwardText = (TextView) findViewById(R.id.orderAwardText);
        orderSenderAddress = (CopyableTextView) findViewById(R.id.orderSenderAddress);
        orderDistanceText = (TextView) findViewById(R.id.orderDistanceText);
        orderDestinationLayout = (LinearLayout) findViewById(R.id.orderDestinationLayout);
        orderNumText = (CopyableTextView) findViewById(R.id.orderNumText);
        bookingTag = findViewById(R.id.tag_booking);
    }

    public TakingOrderViewHolder(Context context, ViewGroup parent, int itemLayoutRes) {
        super(context, parent, itemLayoutRes);
        // Views are looked up after super has set up the item layout.
        findViews();
    }

    public void setTaskGroup(OrderGroup taskGroup) {
        setValue(taskGroup);
    }

    public View getPickOrderView() {
        return orderTakingLayout;
    }

    public void setValue(OrderGroup taskGroup) {
       /**
         * 重置 组件值
         */
        orderNumText.setVisibility(View.GONE);
        orderSenderAddress.setText("");
        bookingTag.setVisibility(View.GONE);
        orderTakingView.setText("抢");
        orderTimeType.setVisibility(View.GONE);
        orderAwardText.setVisibility(View.GONE);
        orderDistanceText.setVisibility(View.GONE);
        orderDestinationLayout.removeAllViews();
        if (taskGroup == null) {
            Log.e(TAG, "OrderGroup is NULL ---------------------> !!!!");
            return;
        }
        /**
         *  设置组件值。
         */
        OrderTask oneTask = taskGroup.getFirstTask();

        // Without a first task, the row keeps its reset state: an empty address and a plain grab
        // label.
        if(oneTask != null) {
            /**
             *  取件地址  orderSenderAddress , orderDistanceText
             */
            orderSenderAddress.setText(oneTask.senderAddress == null? "": oneTask.senderAddress);
            // Distance is shown only when the task's position passes isPositionOk; otherwise it
            // stays hidden from the reset.
            if(oneTask.isPositionOk()) {
                orderDistanceText.setVisibility(View.VISIBLE);
                orderDistanceText.setText(DistanceUtil.getDisntaceDescByLatestLocation( oneTask.senderLatitude , oneTask.senderLongitude));
            }

            /**
             * 预约时间 orderTimeType , bookingTag
             */
            if(oneTask.isReservationBookingType()){
                orderTimeType.setVisibility(View.VISIBLE);
                orderTimeType.setText(Times.describedAndIfTodayShowBeforeHour(oneTask.carryoutStartTime, oneTask.carryoutEndTime));
            } else {
                orderTimeType.setVisibility(View.VISIBLE);
                orderTimeType.setText(oneTask.timeTypeDesc);
            }
            if(oneTask.shouldShowTagImage()){
                bookingTag.setVisibility(View.VISIBLE);
            } else {
                bookingTag.setVisibility(View.GONE);
            }


            /**
             *  奖励 orderAwardText
             */
            double rewardMoneyDouble = taskGroup.getReward();
            // A zero or negative reward keeps the text hidden. Whole amounts print with no
            // decimals and others with one: 3.0 gives "3" and 2.5 gives "2.5".
            if (rewardMoneyDouble > 0) {
                try {
                    String rewardMoney = rewardMoneyDouble == Math.floor(rewardMoneyDouble)&&!Double.isInfinite(rewardMoneyDouble) ?
                            String.valueOf((int)rewardMoneyDouble) : String.format("%.1f", rewardMoneyDouble);
                    orderAwardText.setVisibility(View.VISIBLE);
                    orderAwardText.setText(String.format("奖%s裹米", rewardMoney));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            List<OrderTask> dispatchRecordDtos = taskGroup.getTaskList().getTaskDto();
            int taskListSize = dispatchRecordDtos.size();
            // The label includes the count when there is more than one task; for example, 3 tasks
            // give "抢3单".
            if (taskListSize > 1) {
                orderTakingView.setText("抢" + taskListSize +"单") ;
            } else {
                orderTakingView.setText("抢");
            }

            // Four tasks are all listed, since 4 > 4 is false. Five tasks show "共5单" and list only
            // the first 3 destinations.
            if(taskListSize > MAX_SIZE + 1) {
                /**
                 * 只显示3个
                 */
                orderNumText.setVisibility(View.VISIBLE);
                orderNumText.setText("共" + taskListSize +"单");
                taskListSize = MAX_SIZE ;
            }
            /**
             * 填充组件：目的地
             */
            for(int i = 0 ; i< taskListSize; i++){
                OrderTask taskItem = dispatchRecordDtos.get(i);
                View taskDestinationView = getLayoutInflate().
                        inflate(R.layout.cn_item_taking_destination, orderDestinationLayout, false);
                TextView orderAddress = (TextView) taskDestinationView.findViewById(R.id.orderReceiverAddress);
                TextView orderCodeDescText =  (TextView) taskDestinationView.findViewById(R.id.packageType);
                TextView orderSourceDesc =  (TextView) taskDestinationView.findViewById(R.id.orderSource);

                 String provinceDesc = StringUtil.appendDot(taskItem.receiverProvince, 5);
                // If appendDot returns null, the address view keeps the text from the inflated
                // layout.
                if (provinceDesc != null) {
                    orderAddress.setText(provinceDesc);
                }
                if (taskItem.packageType != null ) {
                    orderCodeDescText.setVisibility(View.VISIBLE);
                    orderCodeDescText.setText(StringUtil.appendDot(taskItem.packageType, 4));
                } else {
                    orderCodeDescText.setVisibility(View.GONE);
                }


                if(taskItem.orderSourceDesc != null) {
                    orderSourceDesc.setVisibility(View.VISIBLE);
                    orderSourceDesc.setText(StringUtil.appendDot(taskItem.orderSourceDesc,4));
                } else {
                    orderSourceDesc.setVisibility(View.GONE);
                }

                // Rows after the first get 20 pixels of top padding to separate them.
                if (i > 0) {
                    taskDestinationView.setPadding(0, 20, 0, 0);
                }
                orderDestinationLayout.addView(taskDestinationView);
            }
        }
    }
}
