/*
 * AndroidAnnotations subclass of ChangeAlipayActivity: it loads the title string, inflates
 * dwd_change_alipay, binds four view fields, calls initView, and provides an intent builder for
 * starting the screen. init_ runs before super.onCreate, so changeButtonTitle is set before any
 * view code reads it. setContentView then notifies onViewChanged, which runs initView and, with
 * it, the first account query.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeAlipayActivity_ extends ChangeAlipayActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped while init_ and super.onCreate run, so the registration
        // in init_ goes to this activity's notifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the swap is undone; the override below notifies listeners, which leads to
        // onViewChanged and so to initView.
        setContentView(R.layout.dwd_change_alipay);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set here, before the base onCreate and before the layout, so that the title is ready
        // when initView calls setTitleText.
        changeButtonTitle = resources_.getString(R.string.dwd_m_bind_alipay_text);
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
        accountEditText = hasViews.internalFindViewById(R.id.dwd_alipay_account_edit);
        changeButton = hasViews.internalFindViewById(R.id.dwd_change_account_view);
        titleBar = hasViews.internalFindViewById(R.id.action_bar);
        noticeView = hasViews.internalFindViewById(R.id.dwd_m_alipay_notice);
        // initView runs only after the fields are assigned, because it uses titleBar,
        // accountEditText and, through the query result, changeButton.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ChangeAlipayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for the intent, and the fragment is
            // kept so that the result goes to it.
            super(fragment.getActivity(), ChangeAlipayActivity_.class);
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
