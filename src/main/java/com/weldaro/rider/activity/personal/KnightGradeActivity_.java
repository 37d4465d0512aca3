/*
 * Concrete subclass of KnightGradeActivity that sets its layout, looks up each annotated view by
 * id into the parent's fields, and then calls initViews; it also provides an intent builder for
 * starting the screen. onCreate makes this instance's notifier current while super.onCreate runs,
 * so the listener registration attaches to it, and then restores the previous notifier. Setting
 * the content view notifies that notifier, which calls onViewChanged, so binding and the first
 * request both happen inside onCreate.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.ui.widget.ArcProgressView;
import com.weldaro.rider.ui.widget.MonthStatView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KnightGradeActivity_ extends KnightGradeActivity implements HasViews, OnViewChangedListener {
    /**
     * One notifier per activity instance, whose single registered listener is this activity.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // registerListener must run while viewNotifier is current, because the static register
        // call attaches to whichever notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers the overridden setContentView, which leads to onViewChanged and then initViews.
        setContentView(R.layout.dwd_knight_grade_layout);
    }

    private void registerListener(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView overloads re-run view binding and initViews, so a second call would
     * bind again and start another request.
     */
    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Entry points for building the launch intent from a Context, a platform Fragment or a support
     * Fragment.
     */
    public static IntentBuilder intent(Context context)
    {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(Fragment fragment)
    {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intent(android.support.v4.app.Fragment fragment)
    {
        return new IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Key code 4 is KEYCODE_BACK. On SDK levels below 5 the first back press is routed to
        // onBackPressed, and the event is still passed on to super.
        if(SdkVersionHelper.getSdkInt() < 5 && i == 4 && keyevent.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(i, keyevent);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; a wrong type only fails at the assignment in
        // onViewChanged.
        return ((T) findViewById(id));
    }


    /**
     * Assigns every view field from the current content view, then calls initViews last, because
     * initViews and refresh use these fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews)

    {
        normalOrderNum = (TextView)hasViews.internalFindViewById(R.id.dwd_stat_normal_order_num);
        locationExceptionOrderNum = (TextView)hasViews.internalFindViewById(R.id.dwd_stat_location_exception_order_num);
        canceledOrderNum = (TextView)hasViews.internalFindViewById(R.id.dwd_stat_canceled_order_num);
        otherOrderNum = (TextView)hasViews.internalFindViewById(R.id.dwd_stat_other_order_num);
        hireTime = (TextView)hasViews.internalFindViewById(R.id.dwd_knight_hire_time);
        statTitle = (TextView)hasViews.internalFindViewById(R.id.dwd_stat_title);
        deliveryOutOfTimeOrderNum = (TextView)hasViews.internalFindViewById(R.id.dwd_stat_delivery_out_of_time_order_num);
        koubeiOrderNum = (TextView)hasViews.internalFindViewById(R.id.dwd_stat_koubei_order_num);
        thisMonthLayout = hasViews.internalFindViewById(R.id.dwd_knight_grade_this_month_layout);
        advancedOrderNum = (TextView)hasViews.internalFindViewById(R.id.dwd_stat_advanced_order_num);
        contentLayout = hasViews.internalFindViewById(R.id.dwd_content_layout);
        daysOnDuty = (MonthStatView)hasViews.internalFindViewById(R.id.dwd_stat_days_on_duty);
        firstGradeChart = (ArcProgressView)hasViews.internalFindViewById(R.id.dwd_first_knight_grade_chart);
        lastMonthChart = (ArcProgressView)hasViews.internalFindViewById(R.id.dwd_knight_grade_last_month_chart);
        lastMonthButton = (RadioButton)hasViews.internalFindViewById(R.id.dwd_knight_grade_last_month);
        finishedOrderSum = (MonthStatView)hasViews.internalFindViewById(R.id.dwd_stat_finished_order_sum);
        innerShopOutOfTimeOrderNum = (TextView)hasViews.internalFindViewById(R.id.dwd_stat_inner_shop_out_of_time_order_num);
        backView = hasViews.internalFindViewById(R.id.dwd_back_view);
        arriveShopOutOfTimeOrderNum = (TextView)hasViews.internalFindViewById(R.id.dwd_stat_arrive_shop_out_of_time_order_num);
        arrangeDaySum = (MonthStatView)hasViews.internalFindViewById(R.id.dwd_stat_arrange_day_sum);
        thisMonthButton = (RadioButton)hasViews.internalFindViewById(R.id.dwd_knight_grade_this_month);
        secondGradeChart = (ArcProgressView)hasViews.internalFindViewById(R.id.dwd_second_knight_grade_chart);
        lastMonthLayout = hasViews.internalFindViewById(R.id.dwd_knight_grade_last_month_layout);
        initViews();
    }

    /**
     * Builder whose intent targets this subclass; it remembers a fragment so that a result returns
     * to the fragment instead of its activity.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
    {

        public IntentBuilder(Context context)
        {
            super(context, com.weldaro.rider.activity.personal.KnightGradeActivity_.class);
        }

        /**
         * The host activity serves as the context, and the fragment is kept so startForResult
         * launches from it.
         */
        public IntentBuilder(Fragment fragment)
        {
            super(fragment.getActivity(), com.weldaro.rider.activity.personal.KnightGradeActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), com.weldaro.rider.activity.personal.KnightGradeActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Launch priority is support fragment, then platform fragment, then an Activity context;
         * any other context uses startActivity, so no result is delivered. On SDK 16 and above,
         * lastOptions is passed along.
         */
        @Override
        public PostActivityStarter startForResult(int i) {
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if(fragment != null)
            {
                if(android.os.Build.VERSION.SDK_INT >= 16)
                    fragment.startActivityForResult(intent, i, lastOptions);
                else
                    fragment.startActivityForResult(intent, i);
            } else
            if(context instanceof Activity)
            {
                Activity activity = (Activity)context;
                if(android.os.Build.VERSION.SDK_INT >= 16)
                    activity.startActivityForResult(intent, i, lastOptions);
                else
                    activity.startActivityForResult(intent, i);
            } else
            if(android.os.Build.VERSION.SDK_INT >= 16)
                context.startActivity(intent, lastOptions);
            else
                context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        /**
         * At most one of these is set, by whichever constructor was used.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
    }

}
