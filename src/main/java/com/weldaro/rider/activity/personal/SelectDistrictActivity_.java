/*
 * Subclass of SelectDistrictActivity that binds its views and offers intent builders for starting
 * it. onCreate routes listener registration through its own OnViewChangedNotifier and then
 * inflates dwd_select_district. Every setContentView overload fires that notifier, whose callback
 * onViewChanged looks up the four view fields and then calls initViews. IntentBuilder picks
 * whether a support fragment, a platform fragment or a context launches the activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectDistrictActivity_ extends SelectDistrictActivity implements HasViews, OnViewChangedListener {
    /**
     * Has this activity registered as a listener in onCreate; each setContentView call notifies
     * it, so the view fields are looked up again against the current content.
     */
    private final OnViewChangedNotifier viewNotifier;

    public SelectDistrictActivity_() {
        this.viewNotifier = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewNotifier the current static notifier so the registration below attaches this
        // activity to it; the previous notifier is put back right after super.onCreate, so later
        // registrations go where they went before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating last fires onViewChanged, so initViews only runs after super.onCreate has
        // returned and the view fields are bound.
        setContentView(R.layout.dwd_select_district);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the content is in place lets onViewChanged find the views; calling
        // setContentView again rebinds the fields and runs initViews a second time.
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API 5 onBackPressed is not dispatched automatically for the back key
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            // Only the first event of a held key (repeat count 0) gets here, so holding back does
            // not call onBackPressed over and over.
            onBackPressed();
        }
        // The event still reaches the superclass handler after that call.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type only fails with ClassCastException where the
        // caller uses the result, as with the explicit casts in onViewChanged.
        return ((T) findViewById(id));
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the current content lacks that id, and initViews is still
        // called with whatever was found.
        this.leftButton = (TextView) hasViews.internalFindViewById(R.id.dwd_m_district_left);
        this.rightButton = (TextView) hasViews.internalFindViewById(R.id.dwd_m_district_right);
        this.loopLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.dwd_m_loopview_view);
        this.loopContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.dwd_m_loopview);
        initViews();
    }

    /**
     * Builds the launch intent for SelectDistrictActivity_ and keeps at most one fragment, the one
     * passed to its constructor, so that fragment starts the activity and receives the result.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SelectDistrictActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SelectDistrictActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), SelectDistrictActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher precedence is support fragment, then platform fragment, then an Activity
            // context, then any other context. lastOptions is passed only on API 16 and up, where
            // the overloads taking a Bundle exist, and never in the support-fragment branch.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                Activity context = (Activity) this.context;
                if (Build.VERSION.SDK_INT >= 16) {
                    context.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    context.startActivityForResult(intent, requestCode);
                }
            } else if (Build.VERSION.SDK_INT >= 16) {
                // A plain context cannot receive a result, so requestCode is dropped and the
                // activity is simply started.
                this.context.startActivity(intent, lastOptions);
            } else {
                this.context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
