/*
 * Subclass that gives the submitted-details screen its view binding and launch helpers. onCreate
 * temporarily installs a private notifier so this activity registers as its listener, runs the
 * parent's onCreate, restores the earlier notifier and then sets the layout. Every setContentView
 * overload fires the notifier, which assigns the annotated fields by id and then calls the
 * parent's init. IntentBuilder launches the screen from an Android context or from either kind of
 * fragment.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthFinishActivity_
    extends AuthFinishActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that this activity registers on during onCreate.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    private void bindActivity(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so it can be put back once registration is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        bindActivity(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires the notifier, so view binding and init happen only after
        // super.onCreate returns.
        setContentView(R.layout.activity_auth_finish);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the content is set means every call rebinds the fields and runs init
        // again.
        super.setContentView(layoutResID);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 Back is not sent to onBackPressed automatically, so the first key-down
        // is routed there. That path starts the launcher and posts the refresh event.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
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
        realNameView = ((TextView) hasViews.internalFindViewById(R.id.dwd_real_name));
        backIdentityCardView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_back_identity_card));
        identityCardNumberView = ((TextView) hasViews.internalFindViewById(R.id.dwd_identity_card_number));
        // Assigned as a plain View with no cast, since the parent only needs it for a click
        // listener.
        backToLauncherView = hasViews.internalFindViewById(R.id.back_to_launcher);
        frontIdentityCardView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_front_identity_card));
        holdIdentityCardView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_hold_identity_card));
        // Called after every field is set, because init uses the back view and the RPC handler
        // uses the others.
        init();
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, AuthFinishActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // Uses the fragment's activity as context and keeps the fragment so that a launch for
            // result comes back to it.
            super(fragment.getActivity(), AuthFinishActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AuthFinishActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Launches from the support fragment first, then the platform fragment, then an Activity
         * context. A context that is not an Activity gets a plain start: the request code is
         * dropped and no result returns.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment!= null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        activity.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        activity.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Launch options are passed only from API 16; on older versions they are
                    // ignored.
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
