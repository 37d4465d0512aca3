/*
 * Gives the notification screen its layout, its bound views and a builder to start it. onCreate
 * registers this activity for view-changed callbacks, loads the plain title, runs the parent
 * onCreate and then sets the layout. Setting any content view fires onViewChanged, which looks up
 * the seven view fields and calls initViews. Three list-UI methods are re-routed through
 * UiThreadExecutor, so RPC callbacks touch views on the UI thread. A class-keyed map holds beans.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.model.NotificationList;
import com.weldaro.rider.ui.widget.TagListView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationListActivity_ extends NotificationListActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Receives this activity's view-changed registration during onCreate.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * getBean returns null for a class that was never put. putBean replaces any earlier bean for
     * the same class.
     */
    private final Map<Class<?>, Object> beans = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registration in initResources land here.
        // The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        // Loaded before super.onCreate, so title is already set when initViews reads it.
        this.initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged, so the views are bound and initViews runs during this call.
        this.setContentView(R.layout.dwd_notification_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) this.findViewById(id);
    }

    private void initResources(Bundle savedInstanceState) {
        Resources resources = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.title = resources.getString(R.string.dwd_notification_center_title);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies, so any content view triggers the binding.
        super.setContentView(layoutResID);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    public static IntentBuilder_ createIntent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ createIntent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) this.beans.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        this.beans.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.titleBar = (TitleBar) hasViews.internalFindViewById(R.id.action_bar);
        this.listView = (ListView) hasViews.internalFindViewById(R.id.dwd_list_view);
        this.pullRefreshView = (PullRefreshView) hasViews.internalFindViewById(R.id.dwd_list_pull_refresh_view);
        this.tipsLayout = (ScrollView) hasViews.internalFindViewById(R.id.dwd_list_tips_layout);
        this.noDataView = (TextView) hasViews.internalFindViewById(R.id.dwd_list_no_data_view);
        this.tagListView = (TagListView) hasViews.internalFindViewById(R.id.dwd_taglist_view);
        this.tagLinearView = hasViews.internalFindViewById(R.id.dwd_taglist_linear_view);
        // Runs after every field is assigned, because initViews uses titleBar, listView,
        // pullRefreshView and the tag views.
        this.initViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, NotificationListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NotificationListActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment is used first, then an Activity context with the stored options. Any
            // other context starts the screen with no result delivered back.
            if(this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode);
            } else if(this.context instanceof Activity) {
                Activity ex = (Activity)this.context;
                ActivityCompat.startActivityForResult(ex, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }

            return new PostActivityStarter(this.context);
        }
    }

    @Override
    void stopRefresh() {
        // Posted to the UI thread with no delay because RPC callbacks call it; the parent method
        // does the work.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NotificationListActivity_.super.stopRefresh();
            }
        }, 0L);
    }

    @Override
    void showList(NotificationList resultList, int addNextPage) {
        // The arguments are captured by the task, so the list is updated on the UI thread after
        // the callback returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NotificationListActivity_.super.showList(resultList, addNextPage);
            }
        }, 0L);
    }

    @Override
    void setLoadMoreEnabled(boolean enable) {
        // Posted the same way, so it runs in order with the other UI tasks queued by the same
        // callback.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NotificationListActivity_.super.setLoadMoreEnabled(enable);
            }
        }, 0L);
    }
}
