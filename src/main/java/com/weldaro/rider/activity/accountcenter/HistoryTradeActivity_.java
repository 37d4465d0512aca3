/*
 * Generated AndroidAnnotations subclass that binds the views of HistoryTradeActivity and then
 * starts it through initPage. onCreate registers this activity on its own view-change notifier and
 * then sets the layout. The setContentView overrides fire the notifier, and onViewChanged looks up
 * the five views and calls initPage. stopRefresh, showResult and setLoadFinished are overridden to
 * post the base method to the UI thread. IntentBuilder_ starts the activity from a Context or a
 * Fragment.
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
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.rider.R;
import com.weldaro.rider.model.IncomeExpenseListResult;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryTradeActivity_ extends HistoryTradeActivity
        implements HasViews, OnViewChangedListener, BeanHolder {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beanMap_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current while init_ and super.onCreate run, and the
        // previous one is restored afterwards, so the registration in init_ lands here.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout fires the notifier. View binding and initPage therefore happen here,
        // after super.onCreate.
        setContentView(R.layout.dwd_history_trade);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A mismatched view type fails at the cast in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // There are no extras or resources to read. Registration is the only setup done before the
        // layout.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so a later call would bind the views and run
        // initPage again.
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

    public static IntentBuilder_ createIntent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ createIntent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // A class that was never put yields null.
        return ((T) beanMap_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // helpButton is cast to TextView, which must match the layout's dwd_help_view.
        backButton = (ImageView) hasViews.internalFindViewById(R.id.back_view);
        helpButton = (TextView) hasViews.internalFindViewById(R.id.dwd_help_view);
        listView = (ListView) hasViews.internalFindViewById(R.id.history_trade_list);
        pullRefreshView = (PullRefreshView) hasViews.internalFindViewById(R.id.history_trade_pull_refresh_view);
        tipsView = (View) hasViews.internalFindViewById(R.id.dwd_list_tips_layout);
        // initPage runs only after every view field is assigned.
        initPage();
    }
    @Override
    void stopRefresh() {
        // Posted to the UI thread with no delay; the caller returns before the pull view is
        // updated.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HistoryTradeActivity_.super.stopRefresh();
            }
        }, 0L);
    }
    @Override
    void showResult(IncomeExpenseListResult result, int list_type) {
        // The task captures result and list_type. The null check in the base showResult runs on
        // the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HistoryTradeActivity_.super.showResult(result, list_type);
            }
        }, 0L);
    }
    @Override
    void setLoadFinished(boolean b) {
        // Deferred the same way, so the false passed in initListView reaches the adapter after
        // initPage has returned.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HistoryTradeActivity_.super.setLoadFinished(b);
            }
        }, 0L);
    }
    /**
     * Collects the intent for this activity and starts it from a context or a fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, HistoryTradeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HistoryTradeActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result returns to that fragment.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    // An Activity context starts for a result with any options set on the builder.
                    ActivityCompat.startActivityForResult(activity, intent,requestCode, lastOptions);
                } else {
                    // A context that is not an Activity can't receive a result, so requestCode is
                    // unused on this path.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
