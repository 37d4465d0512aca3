/*
 * Binds the layout and views for WaybillNoEnterActivity and offers builders that start it from a
 * context, a platform fragment or a support fragment. onCreate swaps in this instance's notifier
 * so the view listener is registered on it, then sets the content view. Each setContentView call
 * notifies the listeners, which runs onViewChanged: it looks up the three views and then calls
 * initViews. The builders choose the starter and pass launch options on API 16 and above.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class WaybillNoEnterActivity_ extends WaybillNoEnterActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only this instance's notifier
        // holds the listener registered here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content view is set only after super.onCreate, so WaybillNoEnterActivity.onCreate
        // runs before any view is bound and must not touch them.
        setContentView(R.layout.dwd_waybill_num_enter);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Triggers onViewChanged, so every later setContentView call binds the fields again and
        // runs initViews again, rebuilding both executors.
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

    public static WaybillNoEnterActivity_.IntentBuilder intent(android.content.Context context) {
        return new WaybillNoEnterActivity_.IntentBuilder(context);
    }

    public static WaybillNoEnterActivity_.IntentBuilder intent(android.app.Fragment fragment) {
        return new WaybillNoEnterActivity_.IntentBuilder(fragment);
    }

    public static IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        {
            // On SDK levels below 5 the first back key press is routed to onBackPressed here; on
            // newer levels the platform does this.
            if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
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
        // A view id missing from the layout leaves its field null, and initViews then fails on
        // titleBar.
        expressView = (TextView) hasViews.internalFindViewById(R.id.dwd_express_view);
        titleBar = (TitleBar) hasViews.internalFindViewById(R.id.action_bar);
        waybillNumberEdit = (EditText) hasViews.internalFindViewById(R.id.dwd_waybill_number_edit_view);
        initViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, WaybillNoEnterActivity_.class);
        }

        public IntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), WaybillNoEnterActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WaybillNoEnterActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if(Build.VERSION.SDK_INT >= 16) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                }else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if(Build.VERSION.SDK_INT >= 16) {
                        activity.startActivityForResult(intent, requestCode, lastOptions);
                    }else {
                        activity.startActivityForResult(intent, requestCode);
                    }
                }else {
                    if(Build.VERSION.SDK_INT >= 16) {
                        context.startActivity(intent, lastOptions);
                    }else {
                        context.startActivity(intent);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }

}
