/*
 * Generated AndroidAnnotations subclass that binds the title and views of
 * DepositDetailListActivity and then starts it through initPage. onCreate registers this activity
 * on its own view-change notifier, reads the title string and then sets the layout. The
 * setContentView overrides fire that notifier, which runs onViewChanged; it looks up the views and
 * calls initPage. stopRefresh, showResult and setLoadFinished are overridden to post the base
 * method to the UI thread. IntentBuilder_ starts the activity from a Context or a Fragment.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.model.DepositListResult;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DepositDetailListActivity_ extends DepositDetailListActivity
        implements HasViews, OnViewChangedListener, BeanHolder {

    /**
     * Notifier owned by this activity. onCreate makes it current while init_ registers the
     * listener, so that registration lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beanMap_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is swapped out for the span of init_ and super.onCreate and then
        // restored, so registrations in that span go to this activity's notifier only.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set after super.onCreate. Its override fires the notifier, so view binding
        // and initPage run against the inflated layout.
        setContentView(R.layout.dwd_deposit_detail_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type. A wrong view type surfaces as a ClassCastException
        // at the cast in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // title is set before the layout, so initPage already has it when it fills the title bar.
        title = resources_.getString(R.string.dwd_deposit_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so any later call binds the views again and runs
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
        // Plain map lookup, so a class that was never put yields null.
        return ((T) beanMap_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four views are assigned before initPage, which uses each of them.
        titleBar = (TitleBar) hasViews.internalFindViewById(R.id.action_bar);
        listView = (ListView) hasViews.internalFindViewById(R.id.dwd_list_view);
        pullRefreshView = (PullRefreshView) hasViews.internalFindViewById(R.id.dwd_list_pull_refresh_view);
        tipsView = (View) hasViews.internalFindViewById(R.id.dwd_list_tips_layout);
        initPage();
    }
    @Override
    void stopRefresh() {
        // The base method is posted to the UI thread with no delay, so this method returns before
        // the pull view is updated.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DepositDetailListActivity_.super.stopRefresh();
            }
        }, 0L);
    }
    @Override
    void showResult(DepositListResult result, int list_type) {
        // result and list_type are captured by the task. The base showResult then runs on the UI
        // thread after the caller has moved on.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DepositDetailListActivity_.super.showResult(result, list_type);
            }
        }, 0L);
    }
    @Override
    void setLoadFinished(boolean b) {
        // Deferred the same way. Base code calling setLoadFinished, for example from showResult,
        // schedules one more task instead of running it inline.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DepositDetailListActivity_.super.setLoadFinished(b);
            }
        }, 0L);
    }
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, DepositDetailListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DepositDetailListActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When built from a fragment, the request goes through the fragment so its result
            // returns there.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    // An Activity context starts for a result with any options previously set on
                    // the builder.
                    ActivityCompat.startActivityForResult(activity, intent,requestCode, lastOptions);
                } else {
                    // Any other context can't receive a result, so it starts the activity plainly
                    // and ignores requestCode.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
