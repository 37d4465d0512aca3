/*
 * Fills in MoreActivity's view fields and title and routes its version handling to the UI thread.
 * onCreate registers the instance with its own view-change notifier, sets the title, then sets the
 * layout. Each setContentView call fires onViewChanged, which looks up every view by id and then
 * calls setupViews. handleVersion is overridden so that callers reach the base logic through a
 * task run by the UI-thread executor. IntentBuilder_ builds intents targeting this class from a
 * context or a support fragment.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.model.AppVersion;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreActivity_ extends MoreActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * The notifier is swapped in only around super.onCreate, so the registration in initTitle
     * attaches to this instance's notifier; the previous notifier is restored afterwards.
     * setContentView comes last, so the title is set before onViewChanged runs setupViews.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initTitle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(com.weldaro.rider.R.layout.dwd_more);
    }

    /**
     * The cast is unchecked; a view of a different type shows up as a ClassCastException where the
     * result is assigned.
     */
    public <T extends View> T internalFindViewById(int id)
    {
        return (T) findViewById(id);
    }

    private void initTitle(Bundle savedInstanceState)
    {
        Resources resources_ = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        title = resources_.getString(com.weldaro.rider.R.string.dwd_more_title);
    }

    /**
     * Each of the three setContentView variants notifies listeners. Any later layout change
     * therefore rebinds all fields and runs setupViews again, which recreates the executors and
     * requests rider info again.
     */
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static com.weldaro.rider.activity.personal.MoreActivity_.IntentBuilder_ intent(Context context)
    {
        return new com.weldaro.rider.activity.personal.MoreActivity_.IntentBuilder_(context);
    }

    public static com.weldaro.rider.activity.personal.MoreActivity_.IntentBuilder_ intent(Fragment supportFragment)
    {
        return new com.weldaro.rider.activity.personal.MoreActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Beans are keyed by class; a class that was never put yields null.
     */
    public <T> T getBean(Class<T> clazz)
    {
        return (T)beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean)
    {
        beans_.put(clazz, bean);
    }

    /**
     * Binds all eight fields before calling setupViews, which dereferences them.
     */
    public void onViewChanged(HasViews hasViews)
    {
        titleBar = (TitleBar) hasViews.internalFindViewById(com.weldaro.rider.R.id.action_bar);
        appVersionView = (TextView) hasViews.internalFindViewById(com.weldaro.rider.R.id.dwd_app_version_view);
        remindSettingView = hasViews.internalFindViewById(com.weldaro.rider.R.id.dwd_remind_setting);
        customerPhoneLayout = (RelativeLayout) hasViews.internalFindViewById(com.weldaro.rider.R.id.dwd_customer_phone);
        customerPhoneArrow = (TextView) hasViews.internalFindViewById(com.weldaro.rider.R.id.dwd_customer_phone_arrow);
        serviceProtocolLayout = (RelativeLayout) hasViews.internalFindViewById(com.weldaro.rider.R.id.dwd_service_protocol);
        riderMobileView = (TextView) hasViews.internalFindViewById(com.weldaro.rider.R.id.dwd_rider_mobile);
        mobileLayout = (RelativeLayout) hasViews.internalFindViewById(com.weldaro.rider.R.id.dwd_mobile_layout);
        setupViews();
    }

    void handleVersion(final AppVersion version)
    {
        // Handed to the UI-thread executor with an empty id and zero delay, so the base
        // handleVersion runs on the UI thread even when called from an RPC or download callback.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                MoreActivity_.super.handleVersion(version);
            }
        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<MoreActivity_.IntentBuilder_>{

        private Fragment fragment;

        /**
         * If a fragment was given, it receives the result. Otherwise an Activity context starts
         * the activity with the stored options, and any other context starts it with no result,
         * ignoring requestCode.
         */
        public PostActivityStarter startForResult(int requestCode)
        {
            if (fragment != null)
            {
                fragment.startActivityForResult(intent, requestCode);
            } else
            {
                if (context instanceof Activity)
                {
                    ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
                } else
                {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, com.weldaro.rider.activity.personal.MoreActivity_.class);
        }

        /**
         * The fragment's activity serves as the context, and the fragment is kept so
         * startForResult can route the result to it.
         */
        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), com.weldaro.rider.activity.personal.MoreActivity_.class);
            this.fragment = fragment;
        }
    }

}
