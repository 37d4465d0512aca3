/*
 * Subclass of AuthSecondStepActivity that carries out what its AndroidAnnotations annotations ask
 * for. It injects the title string, sets the layout, binds each @ViewById field and then calls
 * initViews, and it runs onPhotoDecoded on the main thread. During onCreate it registers itself
 * with its own OnViewChangedNotifier, so every setContentView overload triggers onViewChanged.
 * IntentBuilder starts this class from a context, a framework fragment or a support fragment.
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

public final class AuthSecondStepActivity_ extends AuthSecondStepActivity
    implements HasViews, OnViewChangedListener {

    /**
     * This notifier gets the activity as its listener in injectResources and is made the current
     * notifier only while onCreate runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static IntentBuilder newIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder newIntentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder newIntentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so that registerOnViewChangedListener in injectResources attaches to this
        // activity's notifier. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier onViewChangedNotifier_previous = OnViewChangedNotifier.replaceNotifier(
            onViewChangedNotifier_);
        // Runs before super.onCreate, so titleText is already set when initViews reads it.
        injectResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(
            onViewChangedNotifier_previous);
        // Called after the base onCreate has set up imageLoader. The override below then fires
        // onViewChanged, which binds the views and calls initViews.
        setContentView(R.layout.dwd_auth_second_step_layout);
    }

    private void injectResources(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        titleText = getResources().getString(R.string.dwd_identity_verify);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload sends the notification only after the superclass has set the content, so
        // the views can be found.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key itself only below ECLAIR; on newer SDKs onBackPressed is left to
        // the framework.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR
            && keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0) {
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
        // Binds each field by ID; an ID missing from the layout leaves its field null. initViews
        // is called only after every field is bound.
        submitView = (TextView) hasViews.internalFindViewById(R.id.dwd_m_submit);
        selfPhotoLayout = (LinearLayout) hasViews.internalFindViewById(R.id.dwd_authentication_self_photo);
        identityCardImgView = (ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card_img_view);
        noticeView = (TextView) hasViews.internalFindViewById(R.id.dwd_m_authentication_notice);
        identityCardDefaultImgView = hasViews.internalFindViewById(R.id.dwd_identity_card_default_img_view);
        uploadTextView = (TextView) hasViews.internalFindViewById(R.id.dwd_authentication_upload_textview);
        scrollView = (ScrollView) hasViews.internalFindViewById(R.id.dwd_scrollview);
        titleBar = (TitleBar) hasViews.internalFindViewById(R.id.action_bar);
        identityCardDemoView = (ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card_demo_view);
        initViews();
    }

    @Override
    public void onPhotoDecoded(final int requestCode, final Bitmap bitmap, final String photoPath) {
        // Posting to the main-looper handler always queues the call, even when this is already the
        // main thread, so the photo is shown on a later pass of the loop.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AuthSecondStepActivity_.super.onPhotoDecoded(requestCode, bitmap, photoPath);
            }
        });
    }


    /**
     * Builds an Intent for this class. startForResult chooses the most specific starter it has.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, AuthSecondStepActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), AuthSecondStepActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AuthSecondStepActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of checks is support fragment, then framework fragment, then an Activity
            // context, with launch options passed only on JELLY_BEAN or later. Any other context
            // falls back to startActivity, so requestCode is ignored and no result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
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
            return new PostActivityStarter(context);
        }

    }

}
