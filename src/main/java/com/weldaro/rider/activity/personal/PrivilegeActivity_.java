/*
 * Generated subclass of PrivilegeActivity that binds its views and provides a launch builder.
 * onCreate swaps in this instance's notifier so init_ registers the activity as a listener, then
 * restores the previous notifier after the parent's onCreate and inflates dwd_privilege. Each
 * setContentView variant fires the notifier. onViewChanged then fills the parent's eight view
 * fields before calling setupViews, which dereferences several of them.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.widget.CustomViewPager;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivilegeActivity_ extends PrivilegeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Only this activity is registered on it, so only this activity is rebound when content is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public PrivilegeActivity_()
    {
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    private void init_(Bundle bundle)
    {
        // Runs while onViewChangedNotifier_ is current, so the registration lands on it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The previous notifier is kept and restored after the parent's onCreate, which registers
        // with EventBus.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Inflating triggers onViewChanged, so setupViews and its first fetch start from here.
        setContentView(R.layout.dwd_privilege);
    }

    @Override
    public <T> T getBean(Class<T> class1)
    {
        // Returns null for a class that was never put; the cast is unchecked.
        return (T)beans_.get(class1);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return (T)findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // All views are assigned before setupViews uses titleBar and viewPager. A missing id
        // leaves the field null.
        titleBar = (TitleBar)hasviews.internalFindViewById(R.id.action_bar);
        scrollView = (ScrollView)hasviews.internalFindViewById(R.id.dwd_scroll_view);
        topLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.top_layout);
        viewPager = (CustomViewPager)hasviews.internalFindViewById(R.id.pager_view);
        levelTipView = (TextView)hasviews.internalFindViewById(R.id.level_tip_view);
        assessmentDateView = (TextView)hasviews.internalFindViewById(R.id.assessment_date_view);
        bannerMessageView = (TextView)hasviews.internalFindViewById(R.id.dwd_privilege_banner_message);
        messageLayout = (LinearLayout)hasviews.internalFindViewById(R.id.dwd_privilege_message_layout);
        setupViews();
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Every overload rebinds the views and reruns setupViews, which builds a new RpcExcutor
        // and starts another fetch.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> class1, T t)
    {
        beans_.put(class1, t);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // Tries the fragment first, then an activity context with the request code and
            // options. Any other context just starts the activity and drops the request code.
            if(fragment_ != null)
                fragment_.startActivityForResult(intent, i);
            else
            if((context instanceof Activity))
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context1)
        {
            super(context1, PrivilegeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // Uses the fragment's host activity to build the intent.
            super(fragment.getActivity(), PrivilegeActivity_.class);
            fragment_ = fragment;
        }
    }

}
