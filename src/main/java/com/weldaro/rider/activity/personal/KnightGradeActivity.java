/*
 * Shows a rider's achievement screen for one month: online-time arcs, scheduled and attended days,
 * finished orders by category and exception order counts. Once views are bound, initViews builds
 * the request executor and calls refresh. refresh starts the request, hides the content and
 * recolors the two month tabs. The executor's success callback passes the result to
 * showAchievement, which reveals the content and fills every view. Tapping a month tab sets
 * monthType to 1 (this month) or 2 (last month) and refreshes again. The request reads monthType
 * when it is built, so it always asks for the month of the tab shown as selected.
 */
package com.weldaro.rider.activity.personal;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.KnightAchievement;
import com.weldaro.rider.model.KnightExceptionOrder;
import com.weldaro.rider.model.KnightOrdersNum;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.ArcProgressView;
import com.weldaro.rider.ui.widget.MonthStatView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(value = R.layout.dwd_knight_grade_layout)
public class KnightGradeActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(value = R.id.dwd_content_layout)
    View contentLayout;

    @ViewById(value = R.id.dwd_knight_grade_this_month)
    RadioButton thisMonthButton;

    @ViewById(value = R.id.dwd_knight_grade_last_month)
    RadioButton lastMonthButton;

    @ViewById(value = R.id.dwd_stat_title)
    TextView statTitle;

    @ViewById(value = R.id.dwd_first_knight_grade_chart)
    ArcProgressView firstGradeChart;

    @ViewById(value = R.id.dwd_second_knight_grade_chart)
    ArcProgressView secondGradeChart;

    @ViewById(value = R.id.dwd_knight_grade_last_month_chart)
    ArcProgressView lastMonthChart;

    @ViewById(value = R.id.dwd_knight_grade_this_month_layout)
    View thisMonthLayout;

    @ViewById(value = R.id.dwd_knight_grade_last_month_layout)
    View lastMonthLayout;

    @ViewById(value = R.id.dwd_knight_hire_time)
    TextView hireTime;

    @ViewById(value = R.id.dwd_stat_arrange_day_sum)
    MonthStatView arrangeDaySum; // 排班总天数

    @ViewById(value = R.id.dwd_stat_finished_order_sum)
    MonthStatView finishedOrderSum;

    @ViewById(value = R.id.dwd_stat_normal_order_num)
    TextView normalOrderNum;

    @ViewById(value = R.id.dwd_stat_koubei_order_num)
    TextView koubeiOrderNum;

    @ViewById(value = R.id.dwd_stat_advanced_order_num)
    TextView advancedOrderNum;

    @ViewById(value = R.id.dwd_stat_other_order_num)
    TextView otherOrderNum;

    @ViewById(value = R.id.dwd_stat_days_on_duty)
    MonthStatView daysOnDuty; // 上班天数

    @ViewById(value = R.id.dwd_stat_arrive_shop_out_of_time_order_num)
    TextView arriveShopOutOfTimeOrderNum;

    @ViewById(value = R.id.dwd_stat_inner_shop_out_of_time_order_num)
    TextView innerShopOutOfTimeOrderNum;

    @ViewById(value = R.id.dwd_stat_delivery_out_of_time_order_num)
    TextView deliveryOutOfTimeOrderNum;

    @ViewById(value = R.id.dwd_stat_location_exception_order_num)
    TextView locationExceptionOrderNum;

    @ViewById(value = R.id.dwd_stat_canceled_order_num)
    TextView canceledOrderNum;

    @ViewById(value = R.id.dwd_back_view)
    View backView;

    /**
     * Assigned only in loadAchievement, so it is null until initViews has run; refresh
     * dereferences it without a check.
     */
    private RpcExcutor<KnightAchievement> achievementRpc;

    // 1: this month, 2: last month
    private int monthType = 1;

    /**
     * Does nothing beyond the base class; layout, view lookup and initViews all happen in the
     * subclass once setContentView is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * loadAchievement must come before refresh, because refresh calls start() on the executor that
     * loadAchievement creates.
     */
    @AfterViews
    void initViews() {
        loadAchievement();
        refresh();
        backView.setOnClickListener(this);
        thisMonthButton.setOnClickListener(this);
        lastMonthButton.setOnClickListener(this);
    }

    private void loadAchievement() {
        // Anonymous executor for the achievement request; on success the result goes through
        // handleResult to showAchievement, and on error only a long toast appears, so the content
        // hidden by refresh stays hidden.
        achievementRpc = new RpcExcutor<KnightAchievement>(this, 0) {
            @Override
            public void onRpcFinish(KnightAchievement result, Object[] requestParams) {
                handleResult(result, requestParams);
            }

            @Override
            public Call<KnightAchievement> excute(Object... params) {
                // Business id and knight id are fetched from the application on every call, and
                // monthType is read at the same moment, so each request uses the month selected
                // when start() ran.
                String bId = DwdRiderApplication.getInstance().getBId(KnightGradeActivity.this);
                String knightId = DwdRiderApplication.getInstance().getKnightId(KnightGradeActivity.this);
                return rpcApi.getKnightAchievements(bId, knightId, monthType);
            }

            public void handleResult(KnightAchievement result, Object... requestParams) {
                showAchievement(result);
            }

            @Override
            public void onRpcException(int errorCode, String message, String title,
                                       Object... requestParams) {
                KnightGradeActivity.this.toast(message, Toast.LENGTH_LONG);
            }
        };
    }

    /**
     * A null result changes nothing, which leaves the content layout hidden as refresh left it.
     */
    private void showAchievement(KnightAchievement achievement) {
        if (achievement != null) {
            contentLayout.setVisibility(View.VISIBLE);
            // 入职时间
            if (!TextUtils.isEmpty(achievement.entryDate)) {
                hireTime.setVisibility(View.VISIBLE);
                hireTime.setText(getString(R.string.dwd_knight_hired_date, achievement.entryDate));
            } else {
                hireTime.setVisibility(View.GONE);
            }
            // 在线图标
            if (monthType == 1) {
                if (achievement.todayOnlineTime != -1.0F) {
                    thisMonthLayout.setVisibility(View.VISIBLE);
                    lastMonthLayout.setVisibility(View.GONE);
                    lastMonthChart.setVisibility(View.GONE);
                    firstGradeChart.setVisibility(View.VISIBLE);
                    secondGradeChart.setVisibility(View.VISIBLE);
                    firstGradeChart.setTitle(getString(R.string.dwd_online_today)).setMax(
                            achievement.onlineBaseTime).setProgress(achievement.todayOnlineTime)
                            .show();
                    secondGradeChart.setTitle(getString(R.string.dwd_online_monthly)).setMax(
                            achievement.onlineBaseTime).setProgress(achievement.monthlyAverageOnlineTime).show();
                } else {
                    thisMonthLayout.setVisibility(View.GONE);
                    lastMonthLayout.setVisibility(View.VISIBLE);
                    lastMonthChart.setVisibility(View.VISIBLE);
                    firstGradeChart.setVisibility(View.GONE);
                    secondGradeChart.setVisibility(View.GONE);
                    lastMonthChart.setMax(achievement.onlineBaseTime).setProgress(achievement.monthlyAverageOnlineTime)
                            .setTitle(getString(R.string.dwd_online_monthly)).show();
                }
            } else if (monthType == 2) {
                thisMonthLayout.setVisibility(View.GONE);
                lastMonthLayout.setVisibility(View.VISIBLE);
                lastMonthChart.setVisibility(View.VISIBLE);
                firstGradeChart.setVisibility(View.GONE);
                secondGradeChart.setVisibility(View.GONE);
                lastMonthChart.setTitle(getString(R.string.dwd_online_last_monthly)).setMax(achievement.onlineBaseTime)
                        .setProgress(achievement.monthlyAverageOnlineTime).show();
            }

            statTitle.setText(
                    monthType == 1 ? getString(R.string.dwd_knight_stat_this_month_except_today) : getString(
                            R.string.dwd_knight_stat_last_month_title));

            // The arranged-days stat passes scheduleDdays for both arguments, while daysOnDuty
            // below passes scheduled days first and then attended days.
            arrangeDaySum.setDays(achievement.scheduleDdays, achievement.scheduleDdays);
            // A whole value prints without a decimal part; for example, 22.0 casts to 22, compares
            // equal and shows "22", while 21.5 fails the check and shows "21.5".
            if (achievement.scheduleDdays == (int) achievement.scheduleDdays) {  // 有整天
                arrangeDaySum.setStatText(String.valueOf((int) achievement.scheduleDdays),
                        getString(R.string.dwd_day),
                        getString(R.string.dwd_arranged_days));
            } else {
                arrangeDaySum.setStatText(String.valueOf(achievement.scheduleDdays),
                        getString(R.string.dwd_day),
                        getString(R.string.dwd_arranged_days));
            }
            daysOnDuty.setDays(achievement.scheduleDdays, achievement.attendanceDays);
            if (achievement.attendanceDays == (int) achievement.attendanceDays) {
                daysOnDuty.setStatText(String.valueOf((int) achievement.attendanceDays), getString(R.string.dwd_day),
                        getString(R.string.dwd_attended));
            } else {
                daysOnDuty.setStatText(String.valueOf(achievement.attendanceDays), getString(R.string.dwd_day),
                        getString(R.string.dwd_attended));
            }

            // 订单
            KnightOrdersNum orderNum = achievement.orderNum;
            // The total is the sum of the four categories; for example, 10 ordinary, 2 koubei, 3
            // senior and 1 other gives "16".
            if (orderNum != null) {
                finishedOrderSum.setOrders(orderNum.ordinaryOrder, orderNum.koubeiOrder, orderNum.seniorOrder, orderNum.otherOrder);
                finishedOrderSum.setStatText(String.valueOf(
                        orderNum.ordinaryOrder + orderNum.koubeiOrder + orderNum.seniorOrder + orderNum.otherOrder),
                        getString(R.string.dwd_bill),
                        getString(R.string.dwd_has_finished));
                normalOrderNum.setText(String.valueOf(orderNum.ordinaryOrder));
                koubeiOrderNum.setText(String.valueOf(orderNum.koubeiOrder));
                advancedOrderNum.setText(String.valueOf(orderNum.seniorOrder));
                otherOrderNum.setText(String.valueOf(orderNum.otherOrder));
            }
            // 异常订单
            KnightExceptionOrder info = achievement.info;
            // Each exception count is formatted through the same dwd_bill_count string resource.
            if (info != null) {
                arriveShopOutOfTimeOrderNum.setText(
                        getString(R.string.dwd_bill_count, info.arriveTimeOutOrder));
                innerShopOutOfTimeOrderNum.setText(
                        getString(R.string.dwd_bill_count, info.storeTimeOutOrder));
                deliveryOutOfTimeOrderNum.setText(
                        getString(R.string.dwd_bill_count, info.sendTimeOutOrder));
                locationExceptionOrderNum.setText(
                        getString(R.string.dwd_bill_count, info.locateAbnormalOrder));
                canceledOrderNum.setText(
                        getString(R.string.dwd_bill_count, info.cancelOrder));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back closes the screen, and either month tab sets monthType and
        // reloads, even if that tab is already selected.
        switch (v.getId()) {
            case R.id.dwd_back_view:
                finish();
                break;
            case R.id.dwd_knight_grade_this_month:
                monthType = 1;
                refresh();
                break;
            case R.id.dwd_knight_grade_last_month:
                monthType = 2;
                refresh();
                break;
        }
    }

    /**
     * Starts the request and then hides the content until showAchievement reveals it again. The
     * selected tab gets an orange background with white text, and the other tab gets a white
     * background with orange text.
     */
    private void refresh() {
        achievementRpc.start();
        contentLayout.setVisibility(View.GONE);
        if (monthType == 1) {
            setTabStyle(lastMonthButton, Color.WHITE, getResources().getColor(R.color.orange_color));
            setTabStyle(thisMonthButton, getResources().getColor(R.color.orange_color), Color.WHITE);
        } else if (monthType == 2) {
            setTabStyle(thisMonthButton, Color.WHITE, getResources().getColor(R.color.orange_color));
            setTabStyle(lastMonthButton, getResources().getColor(R.color.orange_color), Color.WHITE);
        }
    }

    /**
     * The button's background must be a GradientDrawable, or the cast throws ClassCastException;
     * bsColor fills that background in place.
     */
    private void setTabStyle(RadioButton button, int bsColor, int textColor) {
        GradientDrawable bg = (GradientDrawable) button.getBackground();
        button.setTextColor(textColor);
        bg.setColor(bsColor);
    }

}
