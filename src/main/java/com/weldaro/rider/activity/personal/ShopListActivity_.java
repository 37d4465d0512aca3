/*
 * Subclass of ShopListActivity that binds its views, supplies its title and runs its UI callbacks
 * on the main thread, using AndroidAnnotations helpers. onCreate installs this instance's
 * notifier, so that init_ registers this activity as a view-change listener and loads the title.
 * The parent's onCreate then runs, and finally setContentView. That call fires onViewChanged,
 * which looks up the views and calls initView, so the first shop query starts inside onCreate. The
 * four UI-facing methods re-queue their parent call onto the main thread, so RPC callbacks may
 * call them from any thread. IntentBuilder_ starts this activity from a Context or a support
 * Fragment.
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

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.model.ShopListResult;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopListActivity_ extends ShopListActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registration in init_ goes to
        // this instance's notifier. The previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs even when the parent returned early on a null intent, so the list still loads using
        // the fallback coordinates.
        setContentView(R.layout.dwd_blocked_shop_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the result is
        // assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before the parent's onCreate and before initView reads it for the title bar.
        title = resources_.getString(R.string.dwd_shop_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so setting content again rebinds the views and
        // runs initView again, creating new executors and starting a new load.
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

    public static ShopListActivity_.IntentBuilder_ intent(Context context) {
        return new ShopListActivity_.IntentBuilder_(context);
    }

    public static ShopListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ShopListActivity_.IntentBuilder_(fragment);
    }

    /**
     * Keyed by class: getBean returns null for a class never put, and putBean replaces the earlier
     * value.
     */
    private final Map<java.lang.Class<?>, Object> beans_ = new HashMap<java.lang.Class<?>, Object>();

    @Override
    public <T> T getBean(Class<T> cls) {
        return (T) beans_.get(cls);
    }

    @Override
    public <T> void putBean(Class<T> cls, T t) {
        beans_.put(cls, t);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without one of these ids leaves the field null, and initView then fails when it
        // uses it.
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        shopListView = ((ListView) hasViews.internalFindViewById(R.id.dwd_shop_listview));
        shopListPullRefreshView = ((PullRefreshView) hasViews.internalFindViewById(R.id.shop_list_pull_refresh_view));
        shopListTipsLayout = ((View) hasViews.internalFindViewById(R.id.dwd_shop_list_tips_layout));
        initView();
    }

    @Override
    void pullRefreshFinished() {
        // Queues the parent call to run on the main thread after a delay of 0, instead of running
        // it on the caller's thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopListActivity_.super.pullRefreshFinished();
            }
        }, 0L);
    }

    @Override
    void dealResult(final ShopListResult shopListResult, final int method) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopListActivity_.super.dealResult(shopListResult, method);
            }
        }, 0L);
    }

    @Override
    void getMoreFinish(final boolean hasMore) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopListActivity_.super.getMoreFinish(hasMore);
            }
        }, 0L);
    }

    @Override
    public void refreshToggleButton(final String objectId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopListActivity_.super.refreshToggleButton(objectId);
            }
        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ShopListActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShopListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ShopListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-based builder starts from the fragment, so the result returns to it. An
            // Activity context passes requestCode and any options. Any other context just starts
            // the activity, ignoring requestCode, so no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
