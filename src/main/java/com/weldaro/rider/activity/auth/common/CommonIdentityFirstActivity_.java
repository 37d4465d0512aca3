/*
 * Subclass of CommonIdentityFirstActivity that binds its views, routes their clicks and offers an
 * intent builder for launching it. onCreate makes this instance's notifier current while init_
 * registers the activity as a listener, runs the parent onCreate, restores the previous notifier
 * and then sets the layout. Setting any content view fires notifyViewChanged, which calls
 * onViewChanged. That fills the parent's view fields, attaches click listeners that forward to the
 * parent's onClick and finally runs initView. A per-class bean map backs getBean and putBean.
 */
package com.weldaro.rider.activity.auth.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.drouter.annotation.DRoute;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The DRoute annotation ties this class to the path identityManualConfirm.
 */
@DRoute(path = "identityManualConfirm")
public final class CommonIdentityFirstActivity_
        extends CommonIdentityFirstActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; it only reaches listeners that registered while it was the current
     * notifier, which onCreate arranges for this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one object per class; a second putBean for the same class replaces the first, and
     * getBean returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this one so that init_, and anything
        // registering during the parent onCreate, attach to onViewChangedNotifier_. The previous
        // notifier is put back afterwards so later registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set only after the parent onCreate returns, so the view fields filled by
        // onViewChanged are still unset while the parent onCreate runs.
        setContentView(R.layout.activity_common_identity_auth);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type surfaces as a ClassCastException where the result
        // is assigned, and an id absent from the layout gives null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the new layout is in place, so the view fields and
        // listeners are rebound on each content change.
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

    public static CommonIdentityFirstActivity_.IntentBuilder_ intent(Context context) {
        return new CommonIdentityFirstActivity_.IntentBuilder_(context);
    }

    public static CommonIdentityFirstActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CommonIdentityFirstActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null when the id is missing from the current layout; the listener
        // steps below skip null views rather than fail.
        titleBar = (TitleBar) hasViews.internalFindViewById(R.id.title_bar);
        frontImageView = (ImageView) hasViews.internalFindViewById(R.id.dwd_front_image);
        frontImageReferView = (TextView) hasViews.internalFindViewById(R.id.dwd_front_image_refer);
        backImageView = (ImageView) hasViews.internalFindViewById(R.id.dwd_back_image);
        backImageReferView = (TextView) hasViews.internalFindViewById(R.id.dwd_back_image_refer);
        nextButton = (TextView) hasViews.internalFindViewById(R.id.dwd_next);
        identityNameEditText = (EditText) hasViews.internalFindViewById(R.id.dwd_name);
        clearNameView = hasViews.internalFindViewById(R.id.dwd_clear_name);
        identityNumberEditText = (EditText) hasViews.internalFindViewById(R.id.dwd_identity_number);
        clearIdentityNumberView = hasViews.internalFindViewById(R.id.dwd_clear_identity_number);
        frontImageLayout = hasViews.internalFindViewById(R.id.dwd_front_layout);
        backImageLayout = hasViews.internalFindViewById(R.id.dwd_back_layout);
        if (frontImageLayout != null) {
            // All five clickable views forward to the same parent onClick, passing the clicked
            // view itself.
            frontImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonIdentityFirstActivity_.this.onClick(view);
                }
            });
        }
        if (backImageLayout != null) {
            backImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonIdentityFirstActivity_.this.onClick(view);
                }
            });
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonIdentityFirstActivity_.this.onClick(view);
                }
            });
        }
        if (clearNameView != null) {
            clearNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonIdentityFirstActivity_.this.onClick(view);
                }
            });
        }
        if (clearIdentityNumberView != null) {
            clearIdentityNumberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonIdentityFirstActivity_.this.onClick(view);
                }
            });
        }
        // Runs last, after every field is bound and every listener attached.
        initView();
    }

    /**
     * Builds the launch intent for this class from either a context or a support fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<CommonIdentityFirstActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CommonIdentityFirstActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CommonIdentityFirstActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes precedence so the result returns to it. Otherwise an Activity
            // context starts for result with any stored options, and any other context starts
            // plainly with no request code, so no result comes back.
            if (this.fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
