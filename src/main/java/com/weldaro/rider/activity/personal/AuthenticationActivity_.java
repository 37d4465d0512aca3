/*
 * Hosts the identity-verification screen by binding the views of the superclass's fields and
 * starting that screen through a builder. onCreate installs this activity's own
 * OnViewChangedNotifier and registers the activity with it. It then sets the title text, runs the
 * superclass onCreate, restores the previous notifier and sets the layout. That setContentView
 * call fires the notifier, so onViewChanged looks up every view into the inherited fields and then
 * calls initViews. Decoded photos reach the superclass only through a main-thread Handler.
 * IntentBuilder launches the activity from a Context, a platform Fragment or a support Fragment.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

public final class AuthenticationActivity_ extends AuthenticationActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity; onCreate makes it the current one while initTitle
     * registers, so the activity's onViewChanged is reached through this instance.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * posted it.
     */
    private Handler handler = new Handler (Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be put back once
        // super.onCreate has run.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initTitle(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier keeps later registrations elsewhere from being routed to
        // this activity's helper.
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // This overridden setContentView notifies viewHelper, which calls onViewChanged; the view
        // fields and initViews are therefore not ready until this line has run.
        setContentView(R.layout.dwd_authentication);
    }

    private void initTitle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Assigned before super.onCreate is called, so titleText already holds the string while
        // the superclass onCreate runs.
        titleText = getResources().getString(R.string.dwd_identity_verify);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after super.setContentView means the new views exist when onViewChanged
        // looks them up; the two overloads below follow the same order.
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    /**
     * Typical use is AuthenticationActivity_.intent(context) followed by startForResult(code) on
     * the returned builder.
     */
    public static AuthenticationActivity_.IntentBuilder intent(Context context) {
        return new AuthenticationActivity_.IntentBuilder(context);
    }

    public static AuthenticationActivity_.IntentBuilder intent(Fragment fragment) {
        return new AuthenticationActivity_.IntentBuilder(fragment);
    }

    public static AuthenticationActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new AuthenticationActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK versions below 5, the first back press with no key repeat is sent to
        // onBackPressed; super.onKeyDown is still called in every case.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a wrong view type shows up as a ClassCastException where
        // the caller assigns the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs each time the content view changes; an id missing from the current layout leaves
        // its field null, because findViewById returns null.
        holdDemoView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card_demo_view));
        frontImageView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card1_img_view));
        userIdNumberLineView = (hasViews.internalFindViewById(R.id.dwd_user_id_number_line_view));
        uploadTextView = ((TextView) hasViews.internalFindViewById(R.id.dwd_authentication_upload_textview));
        userIdNumberEdit = ((EditText) hasViews.internalFindViewById(R.id.dwd_user_id_number_edit));
        positivePhotoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_authentication_positive_photo));
        backImageView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card2_img_view));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.dwd_scrollview));
        identityCardBackView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card_back_view));
        selfPhotoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_authentication_self_photo));
        holdImageView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card_img_view));
        submitView = ((TextView) hasViews.internalFindViewById(R.id.dwd_m_submit));
        realNameEdit = ((EditText) hasViews.internalFindViewById(R.id.dwd_real_name_edit));
        frontDefaultView = (hasViews.internalFindViewById(R.id.dwd_identity_card1_default_img_view));
        backDefaultView = (hasViews.internalFindViewById(R.id.dwd_identity_card2_default_img_view));
        noticeText = ((TextView) hasViews.internalFindViewById(R.id.dwd_m_authentication_notice));
        holdDefaultView = (hasViews.internalFindViewById(R.id.dwd_identity_card_default_img_view));
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        identityCardView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card_view));
        navigatePhotoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_authentication_nagivate_photo));
        // initViews runs last, so it can rely on every field above having been looked up.
        initViews();
    }

    @Override
    public void onPhotoDecoded(final int type, final Bitmap bitmap, final String path) {
        // The parameters are final so that the Runnable can capture them; the superclass handler
        // then runs later on the main thread, not inside this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AuthenticationActivity_.super.onPhotoDecoded(type, bitmap, path);
            }
        });
    }

    /**
     * Builds the launch intent for this activity and records which kind of caller will start it,
     * because that decides where the result is delivered.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<AuthenticationActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, AuthenticationActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), AuthenticationActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AuthenticationActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is checked first, then the platform fragment, then the context;
            // only one of the two fragment fields is ever set, by the constructor that was used.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment!= null) {
                // The overloads that accept the lastOptions bundle exist only from Jelly Bean on,
                // so older versions fall back to the calls without options.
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
                    // A context that is not an Activity cannot receive a result, so requestCode is
                    // dropped and a plain startActivity is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
            // Built from the context in every branch, including the fragment cases, where it is
            // the fragment's activity.
            return new PostActivityStarter(context);
        }

    }

}
