/*
 * Subclass of DepositActivity that binds the deposit screen's views and then hands control to its
 * setupViews. onCreate installs this instance's OnViewChangedNotifier while registering itself as
 * its listener. setContentView with the deposit layout then makes that notifier call
 * onViewChanged, which looks up the five views by id before calling setupViews. The nested
 * IntentBuilder launches the screen from a Context, a platform Fragment or a support Fragment, and
 * routes any result back to that caller.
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
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DepositActivity_
        extends DepositActivity
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in initFromBundle go to this instance's notifier; the
        // previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This inflation is what triggers onViewChanged, so DepositActivity's view fields and RPC
        // executors stay unset until it returns.
        setContentView(R.layout.activity_deposit);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so replacing the content re-binds the fields and
        // runs setupViews again, which starts another balance query.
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

    public static DepositActivity_.IntentBuilder
    builder(Context context) {
        return new DepositActivity_.
                IntentBuilder(context);
    }

    public static DepositActivity_.IntentBuilder
    builder(Fragment fragment) {
        return new DepositActivity_.
                IntentBuilder(fragment);
    }

    public static DepositActivity_.IntentBuilder
    builder(android.support.v4.app.Fragment fragment) {
        return new DepositActivity_.
                IntentBuilder(fragment);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API 5 the first back press is mapped to onBackPressed, which in DepositActivity
        // sets RESULT_OK and finishes; key repeats are skipped.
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
        // Unchecked cast to the type the caller assigns to; each lookup in onViewChanged casts
        // again to TextView or TitleBar.
        return ((T) findViewById(id));
    }



    @Override
    public void onViewChanged(HasViews hasViews) {
        rechargeButton = ((TextView) hasViews.internalFindViewById(R.id.dwd_recharge_deposit));
        depositValue = ((TextView) hasViews.internalFindViewById(R.id.dwd_deposit_value));
        ruleView = ((TextView) hasViews.internalFindViewById(R.id.dwd_deposit_rule));
        surrenderButton = ((TextView) hasViews.internalFindViewById(R.id.dwd_surrender_deposit));
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.title));
        // setupViews is called only after all five fields are assigned, because it uses each of
        // them and starts the first balance query.
        setupViews();

    }


    /**
     * Remembers which fragment, if any, built it, so startForResult can deliver the result to that
     * fragment.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<DepositActivity_.IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;


        public IntentBuilder(Context context) {
            super(context, DepositActivity_.class
            );
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), DepositActivity_.class
            );
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DepositActivity_.class
            );
            supportFragment = fragment;
        }


        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order is support fragment, platform fragment, then Activity context; a
            // plain Context has no result channel, so it gets startActivity and the request code
            // is dropped.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode
                );
            } else {
                if (fragment != null) {
                    // lastOptions is passed only on API 16 and later, where the options overloads
                    // exist; the support fragment path never passes it.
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
