/*
 * Adds resource and view injection plus an intent builder to RiderRuleActivity. onCreate loads the
 * four strings and registers this activity as listener in its own notifier before super.onCreate,
 * then inflates the rules layout. Each setContentView overload notifies that listener, and
 * onViewChanged binds the web view, progress bar, title bar and read controls, then calls
 * setupViews. RiderRuleIntentBuilder starts the page from a Context, a framework Fragment or a
 * support Fragment, and startForResult chooses the launcher from whichever was given.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RiderRuleActivity_ extends RiderRuleActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is shared only while super.onCreate runs; the previous one is
        // put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        // Strings are read before super.onCreate and before the layout, so setupViews and the
        // countdown find them filled.
        injectResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation reaches onViewChanged through this class's setContentView, which runs
        // setupViews last.
        setContentView(R.layout.dwd_rider_rule);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call rebinds the views and reruns setupViews, which loads the rules page again.
        this.injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injectionHelper.notifyViewChanged((HasViews) this);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null for setupViews.
        this.readLayout = (View) hasViews.internalFindViewById(R.id.dwd_read_layout);
        this.readTextView = (TextView) hasViews.internalFindViewById(R.id.dwd_rider_rule_read_view);
        this.titleBar = (TitleBar) hasViews.internalFindViewById(R.id.action_bar);
        this.progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.dwd_rider_rule_progressBar);
        this.webView = (WebView) hasViews.internalFindViewById(R.id.dwd_webview);
        // setupViews uses all five fields, so it runs only after every one is bound.
        setupViews();
    }

    public static RiderRuleIntentBuilder createIntentBuilder(Context context) {
        return new RiderRuleIntentBuilder(context);
    }

    public static RiderRuleIntentBuilder createIntentBuilder(Fragment fragment) {
        return new RiderRuleIntentBuilder(fragment);
    }

    public static RiderRuleIntentBuilder createIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new RiderRuleIntentBuilder(fragment);
    }

    private void injectResources(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        Resources resources = getResources();
        readRuleText = resources.getString(R.string.dwd_read_rule);
        loadingText = resources.getString(R.string.loading);
        readTimeFormat = resources.getString(R.string.dwd_read_rule_time);
        rulesTitle = resources.getString(R.string.dwd_rules_title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key; below API 5 a first back press is sent to onBackPressed,
        // which RiderRuleActivity leaves empty, and the key still passes to super.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged((HasViews) this);
    }

    public static class RiderRuleIntentBuilder extends ActivityIntentBuilder<RiderRuleIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public RiderRuleIntentBuilder(Context context) {
            super(context, RiderRuleActivity_.class);
        }

        public RiderRuleIntentBuilder(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), RiderRuleActivity_.class);
            this.supportFragment = fragment;
        }

        public RiderRuleIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), RiderRuleActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results go to the requesting support or framework fragment first, then to an
            // Activity context; any other context just starts the page and requestCode goes
            // unused.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                // The options Bundle can only be passed from API 16; earlier platforms drop it.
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
            // Whichever branch ran, the starter is built on the builder's context.
            return new PostActivityStarter(context);
        }
    }
}
