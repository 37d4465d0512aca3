/*
 * Subclass of LoadingActivity, routed as "loading", that binds its views and offers an intent
 * builder. During onCreate it installs its own OnViewChangedNotifier and registers itself,
 * restoring the previous notifier after super.onCreate. Every setContentView override then fires
 * onViewChanged, which looks up five views into the parent's fields and calls initViews. Beans are
 * kept in a class-keyed map through getBean and putBean. IntentBuilder_ starts the activity from a
 * Context or a Fragment.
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

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@DRoute(path = "loading")
public final class LoadingActivity_ extends LoadingActivity implements BeanHolder, HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beanMap = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this activity's notifier current and returns the one it replaced,
        // so the listener registration below attaches here; the saved notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, so notifyViewChanged binds the view fields only
        // after super.onCreate has run.
        setContentView(R.layout.dwd_loading);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException where
        // the caller assigns it, not here.
        return (T) findViewById(id);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each variant notifies only after the layout is in place, so the lookups in onViewChanged
        // see the new views.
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

    public static LoadingActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new LoadingActivity_.IntentBuilder_(context);
    }

    public static LoadingActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new LoadingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was put for that class; keys are exact classes, so a subclass
        // key does not match.
        return ((T) (beanMap.get(beanClass)));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These are fields of LoadingActivity; a view missing from the layout leaves its field
        // null, and initViews runs only after all five are assigned.
        loadingImageView = hasViews.internalFindViewById(R.id.dwd_loading_image_view);
        topLayout = hasViews.internalFindViewById(R.id.top_layout);
        slideLineView = hasViews.internalFindViewById(R.id.dwd_silde_line_view);
        adIconView = hasViews.internalFindViewById(R.id.dwd_ad_icon);
        logoLayout = hasViews.internalFindViewById(R.id.dwd_logo_layout);
        initViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LoadingActivity_.IntentBuilder_>
    {
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, LoadingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is taken from fragment.getActivity() at construction, which is null for
            // a fragment not yet attached to an activity.
            super(fragment.getActivity(), LoadingActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment source starts for result through the fragment so the result returns to
            // it; an Activity context starts for result with the builder's last options; any other
            // context cannot receive a result, so it just starts the activity and requestCode is
            // dropped.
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
