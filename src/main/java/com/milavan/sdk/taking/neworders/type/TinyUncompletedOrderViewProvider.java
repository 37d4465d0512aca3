/*
 * Renders a compact row for an order still in progress. After the shared base fills the common
 * fields, it hides all three status texts and reports the order as read once. It then shows or
 * hides the reassigning cover and picks which status texts to show, and in which color, from the
 * status code and the time left until carryoutEndTime. The full uncompleted row reuses this holder
 * by subclassing it, and the task group card lists these tiny rows inside itself.
 */
package com.milavan.sdk.taking.neworders.type;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.ReportReadStateRequest;
import com.milavan.sdk.top.model.TopDataWrap;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.MultiTypeAdapter;

import workflow.a.g;
import workflow.d;
import workflow.j;

public class TinyUncompletedOrderViewProvider extends ItemViewProvider<UncompletedOrder, TinyUncompletedOrderViewProvider.ViewHolder> {
    private static final String TAG = TinyUncompletedOrderViewProvider.class.getSimpleName();

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_item_orders_uncompleted_tiny, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UncompletedOrder item) {
        holder.setTask(item);
    }

    static class ViewHolder extends BaseTaskViewHolder {
        /**
         * Fixed ARGB text colors: the deep red for timeout and feedback warnings, the light red
         * for a near-deadline countdown and prices, and the dark gray for neutral text.
         */
        private static final int DEEP_RED = 0xFFF44336;
        private static final int LITE_RED = 0xFFFF551E;
        private static final int BLACK = 0xFF333333;
        private TextView leftStatusText;
        private TextView centerStatusText;
        private TextView rightStatusText;
        /**
         * Null when the layout has no reassigning cover; updateAssignCover checks for that.
         */
        private final LinearLayout assigningCover;

        ViewHolder(View itemView) {
            super(itemView);
            leftStatusText = (TextView) findViewById(R.id.left_status_text);
            centerStatusText = (TextView) findViewById(R.id.center_status_text);
            rightStatusText = (TextView) findViewById(R.id.right_status_text);
            //重新分配订单提醒的布局设定
            assigningCover = (LinearLayout) findViewById(R.id.assigning_cover);
        }

        @Override
        void onSetupExtraTagFlows(RecyclerView extraTagFlows, MultiTypeAdapter adapter) {

        }

        @Override
        @SuppressLint("DefaultLocale")
        void setTask(Task task) {
            super.setTask(task);
            long now = System.currentTimeMillis();
            long leftTimeMillis;
            int hours;
            int minutes;
            int seconds;
            // Holders are recycled and each branch below only turns on the texts it needs, so all
            // three must be hidden first.
            resetStatusTexts();
            reportReadStateIfNeed(task);
            //重新分配订单提醒的布局设定
            updateAssignCover(task);
            // The remaining time is split by truncating division. For example, 3,725,000 ms gives
            // 1 h, 2 min and 5 s, shown as "01:02:05". Anything under one second, or negative,
            // leaves all three parts at or below zero and counts as timed out.
            leftTimeMillis = task.carryoutEndTime - now;
            hours = (int) (leftTimeMillis / 1000 / 60 / 60);
            minutes = (int) (leftTimeMillis / 1000 / 60 % 60);
            seconds = (int) (leftTimeMillis / 1000 % 60 % 60);
            boolean timeOut = false;
            if (hours <= 0 && minutes <= 0 && seconds <= 0){
                timeOut = true;
            }
            // A waiting order gets a light-red countdown once the time left is within
            // timeoutWarningInterval. Further out, a window that has not started shows its
            // start/end description on the left; otherwise a black countdown is shown.
            if (!timeOut && leftTimeMillis <= task.timeoutWarningInterval && task.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value) {
                setCenterStatusText(String.format("%02d:%02d:%02d", hours, minutes, seconds), LITE_RED);
            }
            if (!timeOut && leftTimeMillis > task.timeoutWarningInterval && task.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value) {
                if (now < task.carryoutStartTime) {
                    setLeftStatusText(Times.described(task.carryoutStartTime, task.carryoutEndTime), BLACK);
                } else {
                    setCenterStatusText(String.format("%02d:%02d:%02d", hours, minutes, seconds), BLACK);
                }
            }
            // Only a waiting order that has timed out gets the timeout text and tinted background.
            // Every other case resets the background to white, so a recycled row loses the tint.
            if (timeOut && task.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value) {
                // 已超时
                setCenterStatusText(getString(R.string.cn_timeout), DEEP_RED);
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.cn_orders_timeout));
            } else {
                itemView.setBackgroundColor(0xFFFFFFFF);
            }


            // An unpaid order with no known price shows just its status on the right. With a
            // price, the status, the price and the currency unit fill all three texts.
            if (task.statusCode == Task.StatusCode.NO_PAYED.value && task.realPrice == null) {
                // 未支付
                setRightStatusText(task.statusDesc, BLACK);
            }

            if (task.statusCode == Task.StatusCode.NO_PAYED.value && task.realPrice != null) {
                setLeftStatusText(task.statusDesc, BLACK);
                setCenterStatusText(task.realPrice, LITE_RED);
                setRightStatusText(getString(R.string.cn_yuan), LITE_RED);
            }

            if (task.statusCode == Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value) {
                setLeftStatusText(task.statusDesc, BLACK);
                setRightStatusText(getString(R.string.cn_wait_for_feedback), DEEP_RED);
            }

            // Any status other than the three handled above shows only its status on the left.
            if (task.statusCode != Task.StatusCode.WAIT_FOR_TAKE_ORDER.value
                    && task.statusCode != Task.StatusCode.NO_PAYED.value
                    && task.statusCode != Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value) {
                setLeftStatusText(task.statusDesc, BLACK);
            }
        }

        //重新分配订单提醒的布局设定
        private void updateAssignCover(final Task task) {
            if (assigningCover != null) {
                if (task.assignStatus == Task.ReassignStatus.REASSIGNING.value) {
                    assigningCover.setVisibility(View.VISIBLE);
                } else {
                    assigningCover.setVisibility(View.GONE);
                }
            }
        }

        private void reportReadStateIfNeed(final Task task) {
            // The flag is set before the request is sent, so rebinding while it is pending does
            // not report again. The end callback then stores result.data.success, so a rejected
            // report is retried on a later bind; an error is only logged and leaves the flag true.
            if (!task.hasBeenRead) {
                task.hasBeenRead = true;
                j.a().d(new ReportReadStateRequest(task.orderId).startAction())
                        .g(new g<TopDataWrap<ReportReadStateRequest.ResponseData>>() {
                            @Override
                            public void end(TopDataWrap<ReportReadStateRequest.ResponseData> result) {
                                task.hasBeenRead = result.data.success;
                            }
                        }).a(new d() {
                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, "[3808]", error);
                    }
                }).h();
            }
        }

        /**
         * Each setter both shows its view and sets its text and color, so resetStatusTexts is the
         * only place in this class where they are hidden.
         */
        void setLeftStatusText(String text, int color) {
            leftStatusText.setVisibility(View.VISIBLE);
            leftStatusText.setText(text);
            leftStatusText.setTextColor(color);
        }

        void setCenterStatusText(String text, int color) {
            centerStatusText.setVisibility(View.VISIBLE);
            centerStatusText.setText(text);
            centerStatusText.setTextColor(color);
        }

        void setRightStatusText(String text, int color) {
            rightStatusText.setVisibility(View.VISIBLE);
            rightStatusText.setText(text);
            rightStatusText.setTextColor(color);
        }

        void resetStatusTexts() {
            leftStatusText.setVisibility(View.GONE);
            rightStatusText.setVisibility(View.GONE);
            centerStatusText.setVisibility(View.GONE);
        }
    }
}
