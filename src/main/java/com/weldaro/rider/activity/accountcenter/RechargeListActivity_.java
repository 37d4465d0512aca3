/*
 * Subclass of RechargeListActivity that binds its views through the AndroidAnnotations notifier
 * and adds intent builders, a bean map and UI-thread wrappers for three view-updating methods.
 * onCreate registers on its own notifier, calls super, restores the previous notifier and sets the
 * list layout. setContentView then notifies, and onViewChanged looks up the five views and calls
 * initViews, which builds the executors and starts the first refresh. stopRefresh, showRecords and
 * setLoadMoreEnabled hand their base versions to UiThreadExecutor, so the executor callbacks can
 * call them from whatever thread they run on.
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

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.model.RechargeListResult;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeListActivity_ extends RechargeListActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beanMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to the current notifier, so this one is swapped in before registering
        // and restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged and, through initViews, the first request. Any later
        // setContentView call repeats the binding and initViews.
        setContentView(R.layout.dwd_list);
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

    public static RechargeListActivity_.IntentBuilder_ intent(Context context) {
        return new RechargeListActivity_.IntentBuilder_(context);
    }

    public static RechargeListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RechargeListActivity_.IntentBuilder_(fragment);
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
        actionBar = (TitleBar) hasViews.internalFindViewById(R.id.action_bar);
        dwdListView = (ListView) hasViews.internalFindViewById(R.id.dwd_list_view);
        dwdListPullRefreshView = (PullRefreshView) hasViews.internalFindViewById(R.id.dwd_list_pull_refresh_view);
        dwdListTipsLayout = hasViews.internalFindViewById(R.id.dwd_list_tips_layout);
        dwdListNoDataView = (TextView) hasViews.internalFindViewById(R.id.dwd_list_no_data_view);
        initViews();
    }

    @Override
    void stopRefresh() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RechargeListActivity_.super.stopRefresh();
            }
        }, 0L);
    }

    @Override
    void showRecords(final RechargeListResult result, final int isLoadMore) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RechargeListActivity_.super.showRecords(result, isLoadMore);
            }
        }, 0L);
    }

    @Override
    void setLoadMoreEnabled(final boolean enabled) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RechargeListActivity_.super.setLoadMoreEnabled(enabled);
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<RechargeListActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, RechargeListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), RechargeListActivity_.class);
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
