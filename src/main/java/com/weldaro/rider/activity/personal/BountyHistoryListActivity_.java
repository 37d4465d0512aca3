/*
 * Binds the parent's annotated views, triggers its initViews, and moves its UiThread methods onto
 * the main looper. onCreate makes this instance's notifier current while the parent's onCreate
 * runs, then sets the layout. Each setContentView variant notifies listeners, and onViewChanged
 * looks up the five views before calling initViews. showResult, stopRefreshing and setRefreshing
 * post the parent's body to a main-thread Handler. IntentBuilder launches the screen from a
 * context, a framework fragment or a support fragment.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.model.BountyHistoryResult;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BountyHistoryListActivity_
    extends BountyHistoryListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread in the order they were
     * posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the listener registered in init_ attaches to
        // it, then restores the previous one after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, which reaches onViewChanged and from
        // there initViews; the views are bound only after this call.
        setContentView(R.layout.dwd_bounty_history_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDKs older than Eclair, the back key is mapped to onBackPressed by hand, and only for
        // the first, non-repeated press.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
            {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong type T fails with ClassCastException at the caller's assignment.
        return ((T) findViewById(id));
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before initViews runs, since initViews dereferences titleBar,
        // emptyText, refreshView and listView.
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        emptyText = ((TextView) hasViews.internalFindViewById(R.id.dwd_list_no_data_view));
        refreshView = ((PullRefreshView) hasViews.internalFindViewById(R.id.dwd_list_pull_refresh_view));
        listView = ((ListView) hasViews.internalFindViewById(R.id.dwd_list_view));
        tipsLayout = ((ScrollView) hasViews.internalFindViewById(R.id.dwd_list_tips_layout));
        initViews();
    }

    @Override
    public void showResult(final BountyHistoryResult result, final int refresh_mode) {
        // Posts even when already on the main thread, so the parent's body always runs later, not
        // inline. With the parent's handleResult order, this means stopRefreshing, setRefreshing
        // and showResult run in that sequence.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BountyHistoryListActivity_.super.showResult(result, refresh_mode);
            }

        }
        );
    }

    @Override
    public void stopRefreshing() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BountyHistoryListActivity_.super.stopRefreshing();
            }

        }
        );
    }

    @Override
    public void setRefreshing(final boolean refreshing) {
        // Also reached from the parent's showResult, which queues one more runnable behind the one
        // currently running.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BountyHistoryListActivity_.super.setRefreshing(refreshing);
            }

        }
        );
    }

    /**
     * Builds the Intent for this subclass; startForResult picks the launch path by the caller type
     * the builder was made from.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, BountyHistoryListActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BountyHistoryListActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), BountyHistoryListActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority and is started without the options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // From API 16 the lastOptions bundle is passed along; below that it is
                    // dropped.
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        // A context that is not an Activity cannot receive results, so requestCode
                        // is not used and the activity is simply started.
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
