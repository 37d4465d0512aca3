/*
 * Subclass of BlockedFundListActivity that binds its views, loads its title text and moves list
 * updates onto the main thread. During onCreate it registers itself with its own
 * OnViewChangedNotifier. setContentView then inflates the trade list layout and fires that
 * notifier, which calls onViewChanged to look up the title bar, list, empty-tips layout and
 * pull-refresh view before initViews runs. The showTradeList, setLoadMoreEnabled and
 * stopRefreshing overrides post the parent's implementation to a main-looper Handler. The nested
 * IntentBuilder starts this activity from a Context, a platform Fragment or a support Fragment.
 */
package com.weldaro.rider.activity.accountcenter;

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

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.model.TradeList;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BlockedFundListActivity_
        extends BlockedFundListActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier; it only learns about this activity because onCreate installs it as
     * the current notifier while initFromBundle registers the listener.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
     * posted them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current static one so the registration in initFromBundle lands
        // on it; the previous notifier is put back after super.onCreate so the swap does not
        // outlive this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout is what triggers notifyViewChanged, so the view fields stay null
        // until this line completes.
        setContentView(R.layout.dwd_trade_list);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        {
            Resources resources_ = this.getResources();
            // titleText is filled before super.onCreate runs, so the parent's onCreate can already
            // read it.
            titleText = resources_.getString(R.string.dwd_blocked_title);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after inflating, so replacing the content re-binds
        // the view fields and runs initViews again.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static BlockedFundListActivity_.IntentBuilder
    builder(Context context) {
        return new BlockedFundListActivity_.
                IntentBuilder(context);
    }

    public static BlockedFundListActivity_.IntentBuilder
    builder(Fragment fragment) {
        return new BlockedFundListActivity_.
                IntentBuilder(fragment);
    }

    public static BlockedFundListActivity_.IntentBuilder
    builder(android.support.v4.app.Fragment fragment) {
        return new BlockedFundListActivity_.
                IntentBuilder(fragment);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API 5 (ECLAIR), where the platform does not route the back key to
        // onBackPressed itself, the first press (repeat count 0) is mapped to it and held-key
        // repeats are ignored; the event still goes on to super in every case.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns to; a mismatched view type fails with
        // ClassCastException at the caller.
        return ((T) findViewById(id));
    }



    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        tradeList = ((ListView) hasViews.internalFindViewById(R.id.trade_list));
        emptyTipsLayout = hasViews.internalFindViewById(R.id.dwd_trade_list_tips_layout);
        refreshView = ((PullRefreshView) hasViews.internalFindViewById(R.id.trade_list_pull_refresh_view));
        // initViews runs only after all four fields are assigned, so it can use any of them.
        initViews();

    }

    @Override
    public void showTradeList(final TradeList tradeList, final int pageNum) {
        // The update runs later on the UI thread, in posting order relative to setLoadMoreEnabled
        // and stopRefreshing; BlockedFundListActivity_.super targets the parent implementation so
        // the runnable does not re-enter this override.
        handler.post(new Runnable() {
            @Override
            public void run() {
                BlockedFundListActivity_.super.showTradeList(tradeList, pageNum
                );
            }
        });
    }

    @Override
    public void setLoadMoreEnabled(final boolean isEnable) {
        // Same main-thread posting as showTradeList, so a later stopRefreshing call cannot
        // overtake this one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                BlockedFundListActivity_.super.setLoadMoreEnabled(isEnable
                );
            }
        });
    }

    @Override
    public void stopRefreshing() {
        // Deferred to the UI thread like the other list updates, keeping refresh state changes in
        // call order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                BlockedFundListActivity_.super.stopRefreshing(
                );
            }
        });
    }

    /**
     * Holds the intent and options and remembers which fragment, if any, created it, so
     * startForResult can send the launch and the result through that caller.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<BlockedFundListActivity_.IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;


        public IntentBuilder(Context context) {
            super(context, BlockedFundListActivity_.class
            );
        }

        public IntentBuilder(Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment must already be
            // attached when the builder is made.
            super(fragment.getActivity(), BlockedFundListActivity_.class
            );
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BlockedFundListActivity_.class
            );
            supportFragment = fragment;
        }


        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is support fragment, then platform fragment, then an Activity context, so
            // the result returns to whichever object built this; the support fragment path passes
            // no options bundle.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode
                );
            } else {
                if (fragment != null) {
                    // The overloads taking an options Bundle exist only from API 16 (JELLY_BEAN);
                    // older versions drop lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions
                        );
                    } else {
                        fragment.startActivityForResult(intent, requestCode
                        );
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions
                            );
                        } else {
                            activity.startActivityForResult(intent, requestCode
                            );
                        }
                    } else {
                        // A non-Activity context cannot receive results, so requestCode is ignored
                        // here and a plain startActivity is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions
                            );
                        } else {
                            context.startActivity(intent
                            );
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }
}
