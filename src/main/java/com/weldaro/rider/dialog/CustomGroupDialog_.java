/*
 * Extends CustomGroupDialog with generated view binding and an intent builder. onCreate installs
 * its own view-change notifier while registering itself as a listener, and then sets the layout.
 * Each setContentView variant tells that notifier, which calls onViewChanged to look up the four
 * views and run initView. IntentBuilder_ starts this activity from either a context or a fragment.
 */
package com.weldaro.rider.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomGroupDialog_
        extends CustomGroupDialog
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only around init_ and super.onCreate. That way
        // registerOnViewChangedListener attaches this activity to its own notifier, and the
        // previous notifier is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the intent extras are already in the fields
        // when onViewChanged runs initView.
        setContentView(R.layout.dialog_custom_group_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast; a view of a different type than the caller expects fails with
        // ClassCastException where the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change binds the views again and reruns initView, which sets fresh click
        // listeners.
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

    public static CustomGroupDialog_.IntentBuilder_ intent(Context context) {
        return new CustomGroupDialog_.IntentBuilder_(context);
    }

    public static CustomGroupDialog_.IntentBuilder_ intent(Fragment fragment) {
        return new CustomGroupDialog_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = (TextView) hasViews.internalFindViewById(R.id.dwd_dialog_title);
        groupView1 = (TextView) hasViews.internalFindViewById(R.id.dwd_group_view1);
        groupView2 = (TextView) hasViews.internalFindViewById(R.id.dwd_group_view2);
        closeView = (TextView) hasViews.internalFindViewById(R.id.dwd_close_view);
        initView();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CustomGroupDialog_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CustomGroupDialog_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CustomGroupDialog_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so this falls
                    // back to a plain start and requestCode is not used.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
