/*
 * Subclass that binds the annotated views of AccountCenterActivity and runs showBalance on the UI
 * thread. onCreate makes its own notifier current while it registers itself and runs the parent
 * onCreate, restores the previous notifier, and then sets the layout. Each setContentView overload
 * notifies that notifier, which calls onViewChanged to look up every view and then updateViews. As
 * a result, the parent has already read its verification status when loading starts.
 * IntentBuilder_ starts the screen from a context or a fragment.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.model.BalanceQueryResult;
import com.weldaro.rider.widget.DynamicWaveView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountCenterActivity_ extends AccountCenterActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Has this activity as its listener and is notified after each setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store behind getBean and putBean, keyed by class: one object per class, and a
     * second put replaces the first.
     */
    private final Map<Class<?> , Object> beansMap = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerViewListener registers with whichever notifier is current, so this one is
        // swapped in first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so views are bound and updateViews runs only once
        // VERIFIED_STATUS has been read.
        setContentView(R.layout.dwd_account_center);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Triggers onViewChanged so the fields are rebound right after the content view is
        // replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AccountCenterActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new AccountCenterActivity_.IntentBuilder_(context);
    }

    public static AccountCenterActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new AccountCenterActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never put.
        return ((T) beansMap.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T t) {
        beansMap.put(clazz, t);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is reassigned on each content view change, and updateViews then rebinds
        // listeners and builds and starts a new balance query.
        backButton = ((ImageView) hasViews.internalFindViewById(R.id.back_view));
        helpView = ((TextView) hasViews.internalFindViewById(R.id.dwd_help_view));
        todayIncomeView = ((TextView) hasViews.internalFindViewById(R.id.dwd_today_income));
        todayPayView = ((TextView) hasViews.internalFindViewById(R.id.dwd_today_pay));
        canApplyTab = ((RelativeLayout) hasViews.internalFindViewById(R.id.dwd_can_apply_tab_view));
        needApplyTab = ((RelativeLayout) hasViews.internalFindViewById(R.id.dwd_need_apply_tab_view));
        uncheckedBalanceView = ((TextView) hasViews.internalFindViewById(R.id.dwd_today_income_view));
        canApplyAmountView = ((TextView) hasViews.internalFindViewById(R.id.dwd_can_apply_amount_view));
        balanceStatusView = ((TextView) hasViews.internalFindViewById(R.id.dwd_balance_status));
        tradeDetailsTab = ((TextView) hasViews.internalFindViewById(R.id.dwd_trade_details_tab_view));
        historyTab = ((TextView) hasViews.internalFindViewById(R.id.dwd_history_tab_view));
        riderLayout = hasViews.internalFindViewById(R.id.dwd_rider_layout);
        applyWithdrewTab = hasViews.internalFindViewById(R.id.dwd_apply_withdrew_tab_view);
        withdrewAmountView = ((TextView) hasViews.internalFindViewById(R.id.dwd_withdrew_amount_view));
        rechargeButton = ((TextView) hasViews.internalFindViewById(R.id.recharge_view));
        scrollLayout = hasViews.internalFindViewById(R.id.dwd_account_center_scroll_layout);
        integralView = ((TextView) hasViews.internalFindViewById(R.id.dwd_my_integral_view));
        accountCheckingView = ((TextView) hasViews.internalFindViewById(R.id.dwd_account_checking_view));
        bindAlipayTab = ((TextView) hasViews.internalFindViewById(R.id.dwd_bind_alipy_tab_view));
        waveView = ((DynamicWaveView) hasViews.internalFindViewById(R.id.dwd_dynamic_wave));
        incomeLayout = hasViews.internalFindViewById(R.id.dwd_income_layout);
        accountLayout = hasViews.internalFindViewById(R.id.dwd_account_layout);
        lineView = hasViews.internalFindViewById(R.id.line_view);
        depositView = ((TextView) hasViews.internalFindViewById(R.id.dwd_deposit));
        updateViews();
    }

    @Override
    void showBalance(final BalanceQueryResult result) {
        // Posts the parent body to the main thread with an empty task id and no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountCenterActivity_.super.showBalance(result);
            }
        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<AccountCenterActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AccountCenterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because its activity becomes the intent's context.
            super(fragment.getActivity(), AccountCenterActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself, and an Activity context starts for a result
            // with the builder's options. Any other context cannot receive results, so the request
            // code is dropped and a plain start is used.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
