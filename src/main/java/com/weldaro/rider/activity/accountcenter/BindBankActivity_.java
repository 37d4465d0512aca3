/*
 * AndroidAnnotations subclass of BindBankActivity: it inflates activity_m_bind_bank, binds the
 * five view fields, calls initView, and provides an intent builder for starting the screen.
 * onCreate puts this activity's view-change notifier in place while the base onCreate runs and
 * then sets the layout. Every setContentView overload notifies listeners, which leads to
 * onViewChanged, so the views are found and initView runs each time content is set.
 */
package com.weldaro.rider.activity.accountcenter;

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

/**
 * Repeats the base class's route path and login interceptor.
 */
@DRoute(interceptor = "login", path = "bindBank")
public final class BindBankActivity_ extends BindBankActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped while init_ and super.onCreate run, so
        // registerOnViewChangedListener attaches this activity to its own notifier; the previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the swap is undone; the override below notifies listeners, which calls
        // onViewChanged and so initView with the views already found.
        setContentView(R.layout.activity_m_bind_bank);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies only after the content is set, so onViewChanged finds the new
        // views.
        super.setContentView(layoutResID);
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = hasViews.internalFindViewById(R.id.action_bar);
        submitButton = hasViews.internalFindViewById(R.id.dwd_submit_btn);
        accountEditText = hasViews.internalFindViewById(R.id.dwd_bank_account_edit);
        bankNameView = hasViews.internalFindViewById(R.id.dwd_bank_name);
        accountBankNameView = hasViews.internalFindViewById(R.id.dwd_account_bank_name);
        // initView runs only after all five fields are assigned, because it uses each of them
        // right away.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BindBankActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for the intent, and the fragment is
            // kept so that the result goes to it.
            super(fragment.getActivity(), BindBankActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions );
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
