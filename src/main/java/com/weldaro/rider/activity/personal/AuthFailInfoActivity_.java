/*
 * Subclass that supplies view binding and launch helpers for the failure-details screen. During
 * onCreate it installs its own notifier so that it registers as the listener, then sets the
 * layout. Each setContentView call notifies it; it then looks up every annotated view by id into
 * the parent's fields and runs the parent's init, so the request starts only once the views exist.
 * IntentBuilder starts the screen from a context, a platform fragment or a support fragment.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthFailInfoActivity_
    extends AuthFailInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that this activity listens on; each setContentView overload fires it.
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
        // The swap makes bindActivity register this activity on its own notifier. Restoring the
        // previous notifier afterwards leaves the static slot as it was for screens created later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        bindActivity(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the parent's onCreate finishes before any view is bound
        // or init runs.
        setContentView(R.layout.dwd_auth_fail_info);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies only after the content is set, so the fields are rebound and init
        // runs again on every call.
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
        // Below API level 5 the platform does not send Back to onBackPressed, so the first
        // key-down of Back is routed there by hand. Held repeats are ignored, and the key still
        // goes to the superclass.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong type argument fails only where the returned view is used.
        return ((T) findViewById(id));
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        nameView = ((TextView) hasViews.internalFindViewById(R.id.name_edit_view));
        identityCard2DefaultLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_identity_card2_default_img_view));
        identityCard2ImageView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card2_img_view));
        identityCard3DefaultLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_identity_card3_default_img_view));
        identityCard3ImageView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card3_img_view));
        identityCard1DefaultLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_identity_card1_default_img_view));
        idNumberView = ((TextView) hasViews.internalFindViewById(R.id.id_number_edit_view));
        reasonView = ((TextView) hasViews.internalFindViewById(R.id.dwd_auth_status_reason_view));
        identityCard1ImageView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card1_img_view));
        // Runs last, after every field is assigned, because init reads them.
        init();
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, AuthFailInfoActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // Uses the fragment's current activity as the context and keeps the fragment so it can
            // launch for result.
            super(fragment.getActivity(), AuthFailInfoActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AuthFailInfoActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Picks the launcher in this order: support fragment, platform fragment, Activity context,
         * and otherwise a plain start where the request code is unused and no result comes back.
         * Launch options apply only from API 16, and never on the support-fragment path.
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
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
            // The returned starter wraps the builder's context whichever path launched the screen.
            return new PostActivityStarter(context);
        }

    }

}
