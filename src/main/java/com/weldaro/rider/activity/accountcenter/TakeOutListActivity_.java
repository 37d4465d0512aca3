/*
 * Launches the withdrawal list screen and connects its layout to TakeOutListActivity. Before the
 * base onCreate it registers itself with a private notifier and loads the list title. Afterwards
 * setContentView inflates the list layout, which fires onViewChanged to find each view and call
 * initView, and that starts the first page load. stopRefresh, showList and setLoadingEnabled are
 * overridden to queue their base versions on the UI thread, so the RPC callbacks can call them
 * from any thread. IntentBuilder_ starts the screen from a Context or a Fragment.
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
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.model.WithdrawalList;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TakeOutListActivity_ extends com.weldaro.rider.activity.accountcenter.TakeOutListActivity implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap< Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this activity's notifier is current, which is what makes its
        // registerOnViewChangedListener call attach here rather than to the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // When this returns, onViewChanged has bound the views and initView has already started
        // the first-page request.
        setContentView(R.layout.dwd_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // title is assigned before the base onCreate and well before initView puts it on the title
        // bar.
        title = resources_.getString(R.string.dwd_take_out_list_title);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying here is what triggers onViewChanged, and so initView, after the layout is
        // inflated.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class with no stored bean; a second putBean for the same class
        // overwrites the first.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initView is called only after all five fields are set, since it uses titleBar and
        // noDataView directly and listView and refreshView through setupRefresh.
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        listView = ((ListView) hasViews.internalFindViewById(R.id.dwd_list_view));
        refreshView = ((PullRefreshView) hasViews.internalFindViewById(R.id.dwd_list_pull_refresh_view));
        tipsLayout = (hasViews.internalFindViewById(R.id.dwd_list_tips_layout));
        noDataView = ((TextView) hasViews.internalFindViewById(R.id.dwd_list_no_data_view));
        initView();
    }

    @Override
    void stopRefresh() {
        // Queued on the UI thread with zero delay, so the base method touches the pull view on
        // that thread even when a callback runs elsewhere.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TakeOutListActivity_.super.stopRefresh();
            }
        }
        , 0);
    }

    @Override
    void showList(final WithdrawalList data, final int loadType) {
        // data and loadType are captured as finals; tasks queued with the same zero delay keep
        // their order, so handleResult's stopRefresh, setLoadingEnabled and showList still apply
        // in sequence.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TakeOutListActivity_.super.showList(data, loadType);
            }
        }
        , 0);
    }

    @Override
    void setLoadingEnabled(final boolean enable) {
        // The adapter's load-more switch is likewise changed only on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TakeOutListActivity_.super.setLoadingEnabled(enable);
            }
        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TakeOutListActivity_ .IntentBuilder_>
    {

        /**
         * Non-null only when the builder was made from a Fragment; startForResult then routes the
         * result to it.
         */
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TakeOutListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TakeOutListActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result directly; an Activity context starts for result with the
            // builder's last options; any other Context falls back to a plain start in which
            // requestCode is ignored.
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
