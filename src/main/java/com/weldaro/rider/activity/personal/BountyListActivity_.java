/*
 * Binds BountyListActivity's annotated views and starts the screen. onCreate makes this instance's
 * OnViewChangedNotifier current while the parent's onCreate runs, restores the previous one, and
 * then sets the layout. The layout call notifies listeners, and onViewChanged finds the five
 * annotated views and calls initViews. The two page views are not looked up here because initViews
 * creates them. IntentBuilder starts the screen from a context, a framework fragment or a support
 * fragment.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BountyListActivity_
    extends BountyListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Registration happens while this notifier is the current one, so it is this instance's
        // listener list that gains the activity.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow the restore: notifyViewChanged is called on the instance notifier directly,
        // and onViewChanged then needs the layout already set.
        setContentView(R.layout.dwd_bounty_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView variant notifies, so replacing the layout later rebinds the fields and
     * runs initViews again.
     */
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
        // Below Eclair, a first back press is routed to onBackPressed by hand; on newer SDKs the
        // platform handles it, and the key event still goes to the parent.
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
        return ((T) findViewById(id));
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding order does not matter, but all five must be set before initViews, which attaches
        // click listeners to four of them and an adapter to the pager.
        applyTaskView = ((TextView) hasViews.internalFindViewById(R.id.applay_task_view));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        historyButton = ((Button) hasViews.internalFindViewById(R.id.history_list_view));
        backView = ((TextView) hasViews.internalFindViewById(R.id.back_view));
        futureTaskView = ((TextView) hasViews.internalFindViewById(R.id.future_task_view));
        initViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            // Each constructor targets this subclass, so launches get view binding; the fragment
            // constructors take the context from getActivity.
            super(context, BountyListActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BountyListActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), BountyListActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checks run support fragment, framework fragment, Activity, then any other context,
            // so a result goes back to the most specific caller given.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
                        // Without an Activity there is nothing to receive a result, so a plain
                        // start is done and requestCode is dropped.
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the context, not a fragment.
            return new PostActivityStarter(context);
        }

    }

}
