/*
 * Subclass of MonthIncomeActivity that binds its view fields through the AndroidAnnotations
 * notifier and adds intent builders and a per-class bean map. onCreate registers this activity as
 * a listener on its own notifier while that notifier is the current one. It then restores the
 * previous notifier and sets the layout. Every setContentView variant notifies, so onViewChanged
 * looks up the five views and calls initTitleBar, which starts the income request.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MonthIncomeActivity_ extends MonthIncomeActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beanMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener registration goes to whichever notifier is current, so swapping this one in
        // first ties the activity to onViewChangedNotifier_. The old notifier is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged and, through initTitleBar, the first request. Any
        // later setContentView call binds the views and runs initTitleBar again.
        setContentView(R.layout.dwd_month_income);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static MonthIncomeActivity_.IntentBuilder_ intent(Context context) {
        return new MonthIncomeActivity_.IntentBuilder_(context);
    }

    public static MonthIncomeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MonthIncomeActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beanMap.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beanMap.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = (TitleBar) hasViews.internalFindViewById(R.id.action_bar);
        dwdMonthIncome = (TextView) hasViews.internalFindViewById(R.id.dwd_month_income);
        listView = (ListView) hasViews.internalFindViewById(R.id.list_view);
        emptyView = hasViews.internalFindViewById(R.id.empty_view);
        dwdDateLayout = hasViews.internalFindViewById(R.id.dwd_date_layout);
        initTitleBar();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MonthIncomeActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MonthIncomeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), MonthIncomeActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

    }

}
