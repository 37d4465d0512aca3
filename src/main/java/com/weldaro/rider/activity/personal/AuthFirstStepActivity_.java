/*
 * Concrete activity that binds the annotated fields of AuthFirstStepActivity and offers an intent
 * builder for launching it. onCreate installs this instance's notifier, registers itself as a view
 * listener and loads the title string, then runs the parent onCreate, which sets up the image
 * loader, before setContentView. Every setContentView overload notifies the listener, so
 * onViewChanged looks up each view by id and then calls initViews, which needs those fields and
 * the loader already set. IntentBuilder chooses how to start the activity depending on whether it
 * was built from a support fragment, a framework fragment or a context.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthFirstStepActivity_ extends AuthFirstStepActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate, so the listener registered in
        // init_ goes only to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent onCreate so that initViews, reached from here through
        // onViewChanged, finds the image loader ready.
        setContentView(R.layout.dwd_auth_first_step_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Filled here because it is a string resource rather than a view; initViews uses it for
        // the title.
        identityVerifyTitle = getResources().getString(R.string.dwd_identity_verify);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Whichever way the content view is set, the fields are rebound and initViews runs again.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Starting point for launching this screen; extras and options are added on the returned
     * builder before it is started.
     */
    public static AuthFirstStepActivity_.IntentBuilder intentBuilder(Context context) {
        return new AuthFirstStepActivity_.IntentBuilder(context);
    }

    public static AuthFirstStepActivity_.IntentBuilder intentBuilder(Fragment fragment) {
        return new AuthFirstStepActivity_.IntentBuilder(fragment);
    }

    public static AuthFirstStepActivity_.IntentBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new AuthFirstStepActivity_.IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair the system does not call onBackPressed, so the first back key press is
        // routed to it here; the event still goes on to the superclass.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0))) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller assigns the result to decides the expected view
        // type.
        return ((T) findViewById(id));
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null.
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        identityCardFrontDefaultView = ((View) hasViews.internalFindViewById(R.id.dwd_identity_card1_default_img_view));
        identityCardBackDefaultView = ((View) hasViews.internalFindViewById(R.id.dwd_identity_card2_default_img_view));
        identityCardFrontImageView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card1_img_view));
        identityCardBackImageView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card2_img_view));
        identityCardFrontView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card_view));
        identityCardBackView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card_back_view));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.dwd_scrollview));
        realNameEdit = ((EditText) hasViews.internalFindViewById(R.id.dwd_real_name_edit));
        userIdNumberEdit = ((EditText) hasViews.internalFindViewById(R.id.dwd_user_id_number_edit));
        userIdNumberLineView = ((View) hasViews.internalFindViewById(R.id.dwd_user_id_number_line_view));
        authenticationNoticeView = ((TextView) hasViews.internalFindViewById(R.id.dwd_m_authentication_notice));
        positivePhotoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_authentication_positive_photo));
        navigatePhotoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_authentication_nagivate_photo));
        uploadTextView = ((TextView) hasViews.internalFindViewById(R.id.dwd_authentication_upload_textview));
        submitView = ((TextView) hasViews.internalFindViewById(R.id.dwd_m_submit));
        // initViews runs only after every field above has been assigned.
        initViews();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<AuthFirstStepActivity_.IntentBuilder>
    {

        /**
         * At most one of these is set, depending on the constructor; when both are null the
         * builder's context is used.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, AuthFirstStepActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), AuthFirstStepActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AuthFirstStepActivity_.class);
            this.supportFragment = fragment;
        }

        /**
         * Tries a support fragment first, then a framework fragment, then an Activity context. A
         * plain context cannot receive a result, so it falls back to startActivity and the request
         * code goes unused. lastOptions is passed only on Jelly Bean and later, where the options
         * overloads exist.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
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
            }
            // Returned in every branch, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
