/*
 * Subclass that binds the views and launches the screen. onCreate makes this instance's notifier
 * current just long enough to register itself, runs the parent onCreate, restores the previous
 * notifier and then sets the layout. Each setContentView overload notifies listeners, so
 * onViewChanged finds the four views by id and calls initViews. The static createBuilder methods
 * return an IntentBuilder_ aimed at this class from a context or either kind of fragment, and
 * startForResult chooses which of them does the launch.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

public final class BindAliPayActivity_
    extends BindAliPayActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it is current receive view-change
     * calls from this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces, so that one can be restored after
        // super.onCreate; the registration in init_ therefore lands on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate so the base class finishes its own setup before initViews runs
        // through the notifier.
        setContentView(R.layout.dwd_m_bind_alipay);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calls onViewChanged on every registered listener, so setting the content again would
        // rebind the views and run initViews again.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Platform levels below 5 do not route the back key to onBackPressed, so it is called
        // here; a repeat count of 0 limits this to the first press and ignores held-key repeats.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; a view of another class fails when the result is
        // assigned.
        return ((T) findViewById(id));
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        submitButton = ((TextView) hasViews.internalFindViewById(R.id.dwd_submit_btn));
        accountEdit = ((EditText) hasViews.internalFindViewById(R.id.dwd_alipay_account_edit));
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        noticeView = ((TextView) hasViews.internalFindViewById(R.id.dwd_m_alipay_notice));
        // Called last because initViews uses all four fields.
        initViews();
    }

    public static BindAliPayActivity_.IntentBuilder_ createBuilder(android.content.Context context) {
        return new BindAliPayActivity_.IntentBuilder_(context);
    }

    public static BindAliPayActivity_.IntentBuilder_ createBuilder(android.app.Fragment fragment) {
        return new BindAliPayActivity_.IntentBuilder_(fragment);
    }

    public static BindAliPayActivity_.IntentBuilder_ createBuilder(android.support.v4.app.Fragment fragment) {
        return new BindAliPayActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindAliPayActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(android.content.Context context) {
            super(context, BindAliPayActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The host activity becomes the context, so the fragment should already be attached.
            super(fragment.getActivity(), BindAliPayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BindAliPayActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then platform fragment, then the context itself;
            // only an Activity context can deliver a result, and a plain context starts the screen
            // without requestCode.
            if (fragmentSupport_!= null) {
                // This path never passes lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // Options are passed only from API 16 (JELLY_BEAN) on, where the overload
                        // that takes them exists.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
