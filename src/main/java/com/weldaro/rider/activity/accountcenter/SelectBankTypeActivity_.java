/*
 * Subclass of SelectBankTypeActivity that binds the views its annotations name and offers an
 * intent builder. onCreate installs this instance's OnViewChangedNotifier around super.onCreate,
 * so the registration made in restoreState lands on it, and then sets the layout. Each
 * setContentView overload notifies that helper, which calls onViewChanged to look up the three
 * views and run initViews. The nested IntentBuilder starts this screen from a Context, a framework
 * Fragment or a support Fragment, and startForResult goes through whichever one it was built with.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectBankTypeActivity_ extends SelectBankTypeActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to wrap restoreState and super.onCreate so that listeners registered during
        // creation attach to this instance's helper. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.helper);
        this.restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout here is what triggers onViewChanged, so initViews runs after the
        // parent's onCreate has returned.
        this.setContentView(R.layout.dwd_select_bank_type);
    }

    private void restoreState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every way of setting content rebinds the views and reruns initViews.
        this.helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.helper.notifyViewChanged(this);
    }

    public static SelectBankTypeActivity_.IntentBuilder intent(Context context) {
        return new SelectBankTypeActivity_.IntentBuilder(context);
    }

    public static SelectBankTypeActivity_.IntentBuilder intent(Fragment fragment) {
        return new SelectBankTypeActivity_.IntentBuilder(fragment);
    }

    public static SelectBankTypeActivity_.IntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new SelectBankTypeActivity_.IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Android's back key. On platform versions below 5, the first non-repeated
        // press is forwarded to onBackPressed before the normal handling still runs.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the type the caller expects must match the real view, or a
        // ClassCastException is thrown where the result is assigned.
        return ((T) findViewById(id));
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three views have to be bound before initViews, which uses each of them.
        this.loopContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.dwd_m_loopview);
        this.cancelView = (TextView) hasViews.internalFindViewById(R.id.cancel_view);
        this.okView = (TextView) hasViews.internalFindViewById(R.id.ok_view);
        this.initViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<SelectBankTypeActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SelectBankTypeActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // fragment.getActivity() is used as the context, so the fragment must already be
            // attached to an activity.
            super(fragment.getActivity(), SelectBankTypeActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelectBankTypeActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, then framework fragment, then an Activity
            // context, so the result reaches whoever asked for it. A non-Activity context cannot
            // receive a result, so it falls back to startActivity and the request code is dropped.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                // Launch options are passed only on API 16 and above, where the overloads taking a
                // Bundle exist.
                if (Build.VERSION.SDK_INT >= 16) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment.startActivityForResult(this.intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                Activity activity = (Activity) this.context;
                if (Build.VERSION.SDK_INT >= 16) {
                    activity.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    activity.startActivityForResult(this.intent, requestCode);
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
