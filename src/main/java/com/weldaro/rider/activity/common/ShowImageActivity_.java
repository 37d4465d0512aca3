/*
 * Extends ShowImageActivity to bind its views and to build intents that start it. onCreate runs
 * the parent's onCreate, which reads imgId, and only then sets the layout. setContentView then
 * notifies onViewChanged, which looks up the two views and calls initView. Because of this order,
 * imgId is known before the image is loaded.
 */
package com.weldaro.rider.activity.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowImageActivity_ extends ShowImageActivity
        implements HasViews, OnViewChangedListener, BeanHolder {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Objects stored per class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that init_ registers the listener on it, then
        // restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate so that imgId is set by the time onViewChanged runs
        // initView.
        setContentView(R.layout.dwd_show_image);
    }

    private void init_(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView overloads notify the listener, so the views are looked up again and
     * initView runs after each content change.
     */
    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points that return a builder for the intent that starts this activity, from a Context
     * or from a support Fragment.
     */
    public static ShowImageActivity_.IntentBuilder_ intent(final Context context) {
        return new ShowImageActivity_.IntentBuilder_(context);
    }

    public static ShowImageActivity_.IntentBuilder_ intent(final Fragment supportFragment) {
        return new ShowImageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(final Class<T> name) {
        return (T) beans_.get(name);
    }

    @Override
    public <T> void putBean(final Class<T> name, final T bean) {
        beans_.put(name, bean);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        rootLayout = hasViews.internalFindViewById(R.id.dwd_root_layout);
        imageView = hasViews.internalFindViewById(R.id.dwd_show_image_view);
        initView();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ShowImageActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        /**
         * Uses the fragment's activity as the context and keeps the fragment, so that results come
         * back to the fragment.
         */
        public IntentBuilder_(final Fragment fragment_) {
            super(fragment_.getActivity(), ShowImageActivity_.class);
            fragmentSupport_ = fragment_;
        }

        public IntentBuilder_(final Context context) {
            super(context, ShowImageActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(final int requestCode) {
            if (fragmentSupport_!=null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(( Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
