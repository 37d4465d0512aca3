/*
 * Subclass that ties SelectOrderActivity to the AndroidAnnotations runtime: it loads the
 * @StringRes fields, binds the @ViewById fields when the content view is set and then calls
 * start(), and makes each @UiThread method post to the main looper. During onCreate its notifier
 * is made current, so setContentView leads to onViewChanged, which binds the views and starts the
 * first list load. IntentBuilder launches the activity from a context or a fragment.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.rider.R;
import com.weldaro.rider.model.OrderSelectListResult;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectOrderActivity_ extends SelectOrderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This class's notifier is current while super.onCreate runs, so loadStrings registers the
        // activity with it; the previous notifier is put back afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Strings are loaded before super.onCreate, so they are present when start() calls
        // updateTitle.
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, so views are bound and the first list
        // request starts inside onCreate, before onRestoreInstanceState runs.
        setContentView(R.layout.dwd_order_select);
    }

    private void loadStrings(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        byTheWayTitle = resources_.getString(R.string.dwd_select_order_by_the_way);
        completeSelectText = resources_.getString(R.string.dwd_complete_select);
        selectOrderTitle = resources_.getString(R.string.dwd_select_order);
        nextStepText = resources_.getString(R.string.next_step);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies listeners, so the fields are re-bound whenever the content view
        // is replaced.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is forwarded by hand only below SDK level 5; later levels call onBackPressed on
        // their own.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled before start() runs, since start() and setupListView use titleView,
        // pullRefreshView and listView.
        pullRefreshView = ((PullRefreshView) hasViews.internalFindViewById(R.id.dwd_order_select_list_pull_refresh_view));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.dwd_order_select_title_view));
        tipsLayout = hasViews.internalFindViewById(R.id.dwd_list_tips_layout);
        nextView = ((TextView) hasViews.internalFindViewById(R.id.dwd_order_select_next_view));
        countView = ((TextView) hasViews.internalFindViewById(R.id.dwd_order_select_count_view));
        searchLayout = hasViews.internalFindViewById(R.id.dwd_order_search_layout);
        listView = ((ListView) hasViews.internalFindViewById(R.id.dwd_order_select_list_view));
        start();
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setRefreshing(final boolean refreshing) {
        // Always posts, even from the main thread, so the work runs after the current message; in
        // start() updateTitle and setRefreshing therefore run after listRpc.start() has been
        // called.
        handler.post(new Runnable() {

            @Override
            public void run() {
                SelectOrderActivity_.super.setRefreshing(refreshing);
            }

        });
    }

    @Override
    public void updateCountText() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Calls made inside super methods also go through these overrides, so
                // updateCountText called from updateGrabState or showOrderList is posted again and
                // runs one message later.
                SelectOrderActivity_.super.updateCountText();
            }

        });
    }

    @Override
    public void updateGrabState(final String orderId, final boolean succeed, final Boolean grabOp) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // remainNum and the grabbed flags change only when this posted runnable runs, not
                // when the RPC callback returns.
                SelectOrderActivity_.super.updateGrabState(orderId, succeed, grabOp);
            }

        });
    }

    @Override
    public void showOrderList(final OrderSelectListResult result) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                SelectOrderActivity_.super.showOrderList(result);
            }

        });
    }

    @Override
    public void stopRefreshing() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                SelectOrderActivity_.super.stopRefreshing();
            }

        });
    }

    @Override
    public void updateTitle() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                SelectOrderActivity_.super.updateTitle();
            }

        });
    }

    /**
     * Fluent builder that creates the intent for SelectOrderActivity_ and starts it.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<SelectOrderActivity_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, SelectOrderActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SelectOrderActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelectOrderActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The target is picked in order: support fragment, framework fragment, Activity
            // context, then a plain startActivity that drops the request code. Options are passed
            // only on SDK 16 and up.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT >= 16) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned for any of the launch paths above.
            return new PostActivityStarter(context);
        }

    }

}
