/*
 * Subclass that performs the view injection and start-up order for BountyDetailActivity, and
 * offers a builder that opens it. onCreate registers this activity as a listener on its own
 * OnViewChangedNotifier. setContentView then notifies it, and onViewChanged fills the @ViewById
 * fields before calling initPage, so the page loads only once its views exist. IntentBuilder
 * starts the screen for a result from a support fragment, a platform fragment or a context.
 */
package com.weldaro.rider.activity.personal;

import org.androidannotations.api.builder.PostActivityStarter;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BountyDetailActivity_ extends BountyDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier that the setContentView overrides use to tell this activity that its views are
     * ready.
     */
    private final OnViewChangedNotifier contextHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around registerInjection and super.onCreate, so the
        // listener registration lands on contextHelper; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(contextHelper);
        registerInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view last triggers onViewChanged, and so initPage, only after the
        // superclass onCreate has run.
        setContentView(R.layout.dwd_task_detail_activity);
    }

    private void registerInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    /**
     * All three setContentView forms notify, so injection reruns whichever form is called.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contextHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contextHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contextHelper.notifyViewChanged((HasViews) this);
    }

    /**
     * Static entry points; each one returns a builder aimed at this class.
     */
    public static BountyDetailActivity_.IntentBuilder intent(Context context) {
        return new BountyDetailActivity_.IntentBuilder(context);
    }

    public static BountyDetailActivity_.IntentBuilder intent(Fragment fragment) {
        return new BountyDetailActivity_.IntentBuilder(fragment);
    }

    public static BountyDetailActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new BountyDetailActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The platform dispatches onBackPressed only from API level 5, so below that the first
        // back key press calls it here; the key event still goes on to the superclass.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns the @ViewById fields by id. initPage comes last because it uses titleBar and
        // starts the detail load, whose result is rendered into these views.
        areaNameText = (TextView)hasViews.internalFindViewById(R.id.task_area_name);
        durationText = (TextView)hasViews.internalFindViewById(R.id.task_duration);
        titleBar = (TitleBar)hasViews.internalFindViewById(R.id.title);
        operationButton = (TextView)hasViews.internalFindViewById(R.id.task_operation_button);
        taskLayout = (View)hasViews.internalFindViewById(R.id.task_layout);
        detailLayout = (LinearLayout)hasViews.internalFindViewById(R.id.task_detail_layout);
        initPage();
    }

    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<BountyDetailActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, BountyDetailActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), BountyDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BountyDetailActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is support fragment, then platform fragment, then an Activity context, with
            // lastOptions passed only on JELLY_BEAN and later. A context that is not an Activity
            // starts the screen without a result, so requestCode is dropped.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment!= null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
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
            }
            return new PostActivityStarter(context);
        }
    }
}
