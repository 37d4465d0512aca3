/*
 * Ties LoginActivity to its layout in a fixed order. onCreate makes this activity's notifier the
 * current one while it registers itself and the base onCreate runs, then restores the previous
 * notifier. Only afterwards is the layout set, and each setContentView variant fires the notifier,
 * which calls back into onViewChanged. That callback fills the inherited view fields and then
 * starts setupViews. The nested IntentBuilder_ starts this class from a context or a support
 * fragment.
 */
package com.weldaro.rider.activity.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.weldaro.drouter.annotation.DRoute;
import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of LoginActivity that sets the dwd_login layout, binds its views to the base class
 * fields, runs setupViews once they are bound and moves the UI-thread methods onto the main
 * thread.
 */
@DRoute(path = "login")
public final class LoginActivity_ extends LoginActivity implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Owned by this activity. Listeners registered while it is the current notifier land here, and
     * each setContentView variant fires it.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Holds one bean per class; a second put for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beanMap = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before the base onCreate so that registrations made during it go to this
        // activity's notifier. The previous one is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so listeners created later are not attached to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set only after the base onCreate, so the base class runs before its view fields are
        // filled; the override below then triggers binding.
        setContentView(R.layout.dwd_login);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) findViewById(id);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        // The bundle is not read; this registers on whichever notifier is current, which onCreate
        // has just set to this activity's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fired after the base class has inflated the layout, so the ids looked up in
        // onViewChanged already exist.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static LoginActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return ((T) (beanMap.get(beanClass)));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null; setupViews runs only after all twelve fields are
        // assigned.
        verificationCodeView = hasViews.internalFindViewById(R.id.get_verification_code_view);
        agreementView = hasViews.internalFindViewById(R.id.dwd_agreement_view);
        phoneEdit = hasViews.internalFindViewById(R.id.user_login_edit);
        verificationCodeEdit = hasViews.internalFindViewById(R.id.verification_code_edit);
        speechVerificationCodeView = hasViews.internalFindViewById(R.id.dwd_speech_verification_code_view);
        loginButton = hasViews.internalFindViewById(R.id.login_button);
        phoneClearView = hasViews.internalFindViewById(R.id.dwd_user_phone_clear_view);
        verifyCodeClearView = hasViews.internalFindViewById(R.id.dwd_user_verify_code_clear_view);
        loginRootView = hasViews.internalFindViewById(R.id.dwd_login_root);
        scrollLayout = hasViews.internalFindViewById(R.id.dwd_scroll_layout);
        inputLayout = hasViews.internalFindViewById(R.id.dwd_input_layout);
        serviceProtocolToggle = hasViews.internalFindViewById(R.id.dwd_service_protocol_toggle);
        setupViews();
    }

    @Override
    public void dismissPicVerifyCodeDialog() {
        // Handed to the main-thread executor with no id and no delay. The base version is reached
        // through LoginActivity_.super, so this override does not call itself again.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.dismissPicVerifyCodeDialog();
            }
        }, 0L);
    }

    @Override
    void setSpeechCodeTip() {
        // Same pattern: the base method runs later on the main thread, not inline in the caller.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.setSpeechCodeTip();
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), LoginActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to the fragment when there is one, else to an Activity context
            // through ActivityCompat with lastOptions. Any other context cannot receive results,
            // so it plainly starts the activity and requestCode is dropped.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
