/*
 * Binds the launcher screen's views, click handlers and one string resource onto
 * LauncherActivity2, and provides an intent builder for starting it. During onCreate a private
 * notifier is installed so init_ can register this activity as its view listener. When the
 * dwd_launcher layout is set, the setContentView override fires that notifier, and onViewChanged
 * then looks up the views, attaches listeners and runs initViews last. Two dialog methods are
 * rerouted through UiThreadExecutor so the base versions run on the UI thread.
 */
package com.weldaro.rider.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.weldaro.rider.R;
import com.roughike.bottombar.BottomBar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LauncherActivity2_ extends LauncherActivity2
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance. Only listeners registered while it is the installed notifier,
     * which is inside onCreate, receive the view-changed callback that setContentView fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans keyed by class for the BeanHolder contract. It starts empty, so getBean returns
     * null for any class never passed to putBean, and a second putBean for the same class replaces
     * the first bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public LauncherActivity2_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // Installs this activity's notifier and keeps the previous one. The registration in init_
        // then goes to onViewChangedNotifier_ rather than to a notifier another component left
        // installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        // The base onCreate runs before any layout is set, so the view fields that onViewChanged
        // fills are still null while it runs.
        super.onCreate(bundle);
        // Putting the earlier notifier back stops later components from registering their
        // listeners on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after restoring the notifier still works, because setContentView
        // notifies the instance field directly. This call is what triggers onViewChanged and
        // initViews.
        setContentView(R.layout.dwd_launcher);
    }

    public View internalFindViewById(int i)
    {
        // The lookup goes through the activity window, so it returns null before a layout is set
        // or when the id is absent.
        return findViewById(i);
    }

    private void init_(Bundle bundle)
    {
        Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This is loaded before the base onCreate runs, so verfiyRefuse already holds the resource
        // text during the base onCreate.
        verfiyRefuse = resources.getString(R.string.dwd_authentication_refuse);
    }

    public void setContentView(int i)
    {
        super.setContentView(i);
        // Every setContentView variant notifies after the new view tree exists. Replacing the
        // content view therefore rebinds all fields, attaches the listeners again and reruns
        // initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The builder returned here launches this subclass rather than the base class.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    /**
     * With this builder, startForResult delivers the result back to the given support fragment.
     */
    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public <T> T getBean(Class<T> beanClass)
    {
        return (T)beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean)
    {
        beans_.put(beanClass, bean);
    }

    /**
     * Any id absent from the current layout yields null. That field stays null, and the null
     * checks below skip listener setup for it.
     */
    public void onViewChanged(HasViews views)
    {
        bottomBar = (BottomBar)views.internalFindViewById(R.id.bottomBar);
        viewCoverBottomBar = views.internalFindViewById(R.id.coverBottomBar);
        launchBottomFrameLayout = (FrameLayout)views.internalFindViewById(R.id.LaunchBottomFrameLayout);
        layoutContent = (FrameLayout)views.internalFindViewById(R.id.layout_content);
        progressBar = (ProgressBar)views.internalFindViewById(R.id.progress);
        layoutMaskOrderMap = views.internalFindViewById(R.id.layout_mask_order_map);
        layoutMaskFirstGuide = views.internalFindViewById(R.id.layout_mask_order_first_guide);
        layoutMaskFirstGuideStep1 = views.internalFindViewById(R.id.dwd_layout_mask_first_guide_step1);
        layoutMaskFirstGuideStep2 = views.internalFindViewById(R.id.dwd_layout_mask_first_guide_step2);
        layoutMaskFirstGuideStep3 = views.internalFindViewById(R.id.dwd_layout_mask_first_guide_step3);
        layoutMaskFirstGuideStep3Weex = views.internalFindViewById(R.id.dwd_layout_mask_first_guide_step3_weex);
        layoutMaskFirstGuideStep4 = views.internalFindViewById(R.id.dwd_layout_mask_first_guide_step4);
        layoutMaskFirstGuideStep5 = views.internalFindViewById(R.id.dwd_layout_mask_first_guide_step5);
        layoutMaskFirstGuideStep6 = views.internalFindViewById(R.id.dwd_layout_mask_first_guide_step6);
        layoutMaskFirstGuideStep7 = views.internalFindViewById(R.id.dwd_layout_mask_first_guide_step7);
        layoutMaskWeex = views.internalFindViewById(R.id.layout_mask_weex);
        dwdAuthActionsheetFragment = views.internalFindViewById(R.id.dwd_auth_actionsheet_fragment_layout);
        // Indices 0 to 2 are the authentication buttons, which go to onAuthClick. Indices 3 to 9
        // are mask and guide-step buttons, which go to onMaskViewClick.
        View clickViews[] = new View[10];
        clickViews[0] = views.internalFindViewById(R.id.dwd_alipay_auth_btn);
        clickViews[1] = views.internalFindViewById(R.id.dwd_idcard_btn);
        clickViews[2] = views.internalFindViewById(R.id.dwd_cancel_btn);
        clickViews[3] = views.internalFindViewById(R.id.dwd_mask_iv_order_map);
        clickViews[4] = views.internalFindViewById(R.id.dwd_mask_btn_step1_ok);
        clickViews[5] = views.internalFindViewById(R.id.dwd_mask_btn_step2_ok);
        clickViews[6] = views.internalFindViewById(R.id.dwd_mask_btn_step3_ok);
        clickViews[7] = views.internalFindViewById(R.id.dwd_mask_btn_step3_ok_weex);
        clickViews[8] = views.internalFindViewById(R.id.dwd_mask_btn_step4_ok);
        clickViews[9] = views.internalFindViewById(R.id.dwd_mask_btn_step5_ok);
        
        if (clickViews[0] != null)
        {
            // Each listener passes on the clicked view itself, so onAuthClick can tell the three
            // buttons apart by the view it receives.
            clickViews[0].setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onAuthClick(view);
                }

            });
        }
        if (clickViews[1] != null)
        {
            clickViews[1].setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onAuthClick(view);
                }

            });
        }
        if (clickViews[2] != null)
        {
            clickViews[2].setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onAuthClick(view);
                }

            });
        }
        if (layoutMaskOrderMap != null)
        {
            // The mask containers are clickable as well, so a tap anywhere on a mask reaches
            // onMaskViewClick, not only a tap on one of its buttons.
            layoutMaskOrderMap.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onMaskViewClick(view);
                }

            });
        }
        if (layoutMaskFirstGuide != null)
        {
            layoutMaskFirstGuide.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onMaskViewClick(view);
                }

            });
        }
        if (clickViews[3] != null)
        {
            clickViews[3].setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onMaskViewClick(view);
                }

            });
        }
        if (clickViews[4] != null)
        {
            clickViews[4].setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onMaskViewClick(view);
                }

            });
        }
        if (clickViews[5] != null)
        {
            clickViews[5].setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onMaskViewClick(view);
                }

            });
        }
        if (clickViews[6] != null)
        {
            clickViews[6].setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onMaskViewClick(view);
                }

            });
        }
        if (clickViews[7] != null)
        {
            clickViews[7].setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onMaskViewClick(view);
                }

            });
        }
        if (clickViews[8] != null)
        {
            clickViews[8].setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onMaskViewClick(view);
                }

            });
        }
        if (clickViews[9] != null)
        {
            clickViews[9].setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onMaskViewClick(view);
                }

            });
        }

        // The step 6 and step 7 buttons are looked up outside the array but are wired to
        // onMaskViewClick in the same way.
        View view = views.internalFindViewById(R.id.dwd_mask_btn_step6_ok);
        if (view != null)
        {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    onMaskViewClick(view1);
                }

            });
        }

        view = views.internalFindViewById(R.id.dwd_mask_btn_step7_ok);
        if (view != null)
        {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    onMaskViewClick(view1);
                }

            });
        }

        // This runs last so that initViews sees every field bound and every listener attached.
        initViews();
    }

    void showForceReadNotify()
    {
        // Posts the base implementation to the UI thread with zero delay, so callers may invoke
        // this from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                LauncherActivity2_.super.showForceReadNotify();
            }

        }
, 0L);
    }

    /**
     * The runnable captures finalContent, so the base method receives the value passed here when
     * the task runs.
     */
    void showHealthCardDialog(final String finalContent)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                LauncherActivity2_.super.showHealthCardDialog(finalContent);
            }

        }
, 0L);
    }


    /**
     * fragmentSupport_ is set only by the Fragment constructor, and it decides which branch
     * startForResult takes.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        /**
         * The launcher depends on where the builder came from. From a fragment, the fragment
         * starts the activity, so the result returns to that fragment. From an Activity context,
         * ActivityCompat starts it with request code i and any options set earlier. From any other
         * context, a plain startActivity is used and i is dropped. For example,
         * intent(applicationContext).startForResult(7) starts the activity, but no result with
         * code 7 ever comes back.
         */
        public PostActivityStarter startForResult(int i)
        {
            if (fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, i);
            } else
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            } else
            {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, com.weldaro.rider.activity.common.LauncherActivity2_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment's activity becomes the context, so the fragment should already be
            // attached when the builder is created.
            super(fragment.getActivity(), com.weldaro.rider.activity.common.LauncherActivity2_.class);
            fragmentSupport_ = fragment;
        }
    }

}
