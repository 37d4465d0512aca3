/*
 * Subclass of VerifyBankActivity that binds its seven annotated views and provides an intent
 * builder. onCreate temporarily installs this instance's OnViewChangedNotifier so restoreState
 * registers the activity on it. It then restores the previous notifier and sets dwd_verify_bank.
 * The setContentView overloads fire the notifier, whose callback onViewChanged looks up every view
 * and calls initViews. IntentBuilder launches the screen from a Context or either kind of
 * Fragment.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerifyBankActivity_ extends VerifyBankActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active, so it can be reinstated once
        // creation finishes.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.helper);
        this.restoreState(savedInstanceState);
        // The parent's onCreate reads "RECHARGE_FROM_CODE" here, before the layout is set, so the
        // field is ready when initViews runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // initViews runs inside this call through the notifier, after the parent's onCreate has
        // finished.
        this.setContentView(R.layout.dwd_verify_bank);
    }

    private void restoreState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super ensures findViewById searches the new view tree.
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

    public static VerifyBankActivity_.IntentBuilder intent(Context context) {
        return new VerifyBankActivity_.IntentBuilder(context);
    }

    public static VerifyBankActivity_.IntentBuilder intent(Fragment fragment) {
        return new VerifyBankActivity_.IntentBuilder(fragment);
    }

    public static VerifyBankActivity_.IntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new VerifyBankActivity_.IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5, a first, non-repeated back key press is routed to onBackPressed, and the
        // default key handling still follows.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast target comes from the caller's assignment, so a mismatched type fails there at
        // runtime.
        return ((T) findViewById(id));
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        this.bankNumberView = (TextView) hasViews.internalFindViewById(R.id.bank_number_view);
        this.ownerNameView = (EditText) hasViews.internalFindViewById(R.id.bank_owner_view);
        this.ownerIdView = (EditText) hasViews.internalFindViewById(R.id.owner_id_number_view);
        this.nextButton = (Button) hasViews.internalFindViewById(R.id.next_view);
        this.bankNameView = (TextView) hasViews.internalFindViewById(R.id.bank_name_view);
        this.ownerPhoneView = (EditText) hasViews.internalFindViewById(R.id.owner_phone_view);
        // All seven fields are assigned before initViews, which uses the title bar, the text
        // views, the inputs and the button.
        this.titleBar = (TitleBar) hasViews.internalFindViewById(R.id.action_bar);
        this.initViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<VerifyBankActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, VerifyBankActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The builder's context is the fragment's activity, so the fragment needs to be
            // attached.
            super(fragment.getActivity(), VerifyBankActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), VerifyBankActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results go to the support fragment first, then the framework fragment, then an
            // Activity context. Anything else is started without a result, and the request code is
            // ignored.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                // These options-taking overloads are only called from API 16 on.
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
