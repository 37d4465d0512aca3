/*
 * Subclass of HelpCenterActivity that loads the help-centre title string, sets the help-centre
 * layout, binds the title bar and then calls setupTitleBar. onCreate registers this instance on
 * its own notifier, and each setContentView overload fires it so that onViewChanged runs against
 * the new content. IntentBuilder_ opens this screen from a context or a support fragment, and
 * getBean and putBean store objects by class.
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

public final class HelpCenterActivity_
        extends HelpCenterActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Listener registry private to this instance; registerListener adds this activity to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed objects for getBean and putBean; an absent class gives null, and a second put
     * overwrites the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes registrations during registerListener and super.onCreate go to this instance's
        // notifier, and restores the previous notifier once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so the title bar is set up at the end of onCreate, after the
        // parent's onCreate has run.
        setContentView(R.layout.dwd_help_center);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The title is loaded before super.onCreate and before the layout, so it is already set
        // when setupTitleBar runs from onViewChanged.
        title = resources_.getString(R.string.dwd_help_center);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the super call makes the title-bar lookup search the newly set content.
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

    public static HelpCenterActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new HelpCenterActivity_.IntentBuilder_(context);
    }

    public static HelpCenterActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new HelpCenterActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T>T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the title bar is bound here; setupTitleBar then reads it together with title, and a
        // layout without action_bar leaves titleBar null.
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        setupTitleBar();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<HelpCenterActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HelpCenterActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HelpCenterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment routes the result to that fragment. An Activity
            // context uses ActivityCompat with the stored options. Any other context starts the
            // screen without a request code, so no result returns.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
