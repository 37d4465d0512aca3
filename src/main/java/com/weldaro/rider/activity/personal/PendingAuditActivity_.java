/*
 * Adds view binding and an intent builder on top of PendingAuditActivity. onCreate makes this
 * instance's own notifier the shared one while super.onCreate runs, so this activity registers as
 * its listener, then restores the previous notifier and inflates the layout. Each setContentView
 * overload then notifies that listener, which makes onViewChanged look up the tips text, account
 * view and title bar and call initViews. PendingAuditIntentBuilder starts the screen from a
 * Context, a framework Fragment or a support Fragment, and startForResult picks the launcher from
 * whichever was given.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.ui.widget.AccountView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PendingAuditActivity_ extends PendingAuditActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was replaced is kept so it can be put back after super.onCreate; a
        // listener registered in between lands in this instance's notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the previous notifier is restored still reaches onViewChanged, because
        // setContentView calls this instance's notifier directly.
        setContentView(R.layout.dwd_m_pending_audit);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every call, not just the first, rebinds the view fields and reruns initViews.
        this.onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned before initViews so it works on the views of the layout just
        // set; an id absent from the layout leaves its field null.
        this.tipsText = (TextView) hasViews.internalFindViewById(R.id.dwd_m_pending_audit);
        this.accountView = (AccountView) hasViews.internalFindViewById(R.id.dwd_pending_account);
        this.titleBar = (TitleBar) hasViews.internalFindViewById(R.id.action_bar);
        initViews();
    }

    public static PendingAuditIntentBuilder createIntentBuilder(Context context) {
        return new PendingAuditIntentBuilder(context);
    }

    public static PendingAuditIntentBuilder createIntentBuilder(Fragment fragment) {
        return new PendingAuditIntentBuilder(fragment);
    }

    public static PendingAuditIntentBuilder createIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new PendingAuditIntentBuilder(fragment);
    }

    private void registerViewListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key; below API 5 a first, non-repeated back press is routed to
        // onBackPressed by hand, and the key still goes on to super.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    public static class PendingAuditIntentBuilder extends ActivityIntentBuilder<PendingAuditIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PendingAuditIntentBuilder(Context context) {
            super(context, PendingAuditActivity_.class);
        }

        public PendingAuditIntentBuilder(android.support.v4.app.Fragment fragment) {
            // A fragment-based builder uses the fragment's host activity as its context, so the
            // fragment must be attached when the builder is made.
            super(fragment.getActivity(), PendingAuditActivity_.class);
            this.supportFragment = fragment;
        }

        public PendingAuditIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PendingAuditActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then framework fragment, then an Activity context,
            // so the result returns to whoever asked; a plain Context cannot receive results, so
            // it just starts the activity and requestCode goes unused.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                // The overload taking the options Bundle exists from API 16, so below that any
                // options set on the builder are dropped.
                if (Build.VERSION.SDK_INT >= 16) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment.startActivityForResult(this.intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                Activity curContext = (Activity) this.context;
                if (Build.VERSION.SDK_INT >= 16) {
                    curContext.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    curContext.startActivityForResult(this.intent, requestCode);
                }
            } else if (Build.VERSION.SDK_INT >= 16) {
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
