/*
 * Subclass of VoiceSettingActivity that binds its five toggles, five status labels and the title
 * bar, keeps a bean map and offers a static intent builder. onCreate registers for view changes
 * under its own notifier during super.onCreate, then loads the voice setting layout. That layout
 * load fires the notifier, and onViewChanged then assigns every view field before calling
 * initViews, which needs all of them. IntentBuilder_ launches the screen from either a Context or
 * a support Fragment.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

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

public final class VoiceSettingActivity_
    extends VoiceSettingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView overload. Replacing the content view therefore rebinds all the
     * fields and runs initViews again, which rereads the settings and reattaches the listeners.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beanMap_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only during super.onCreate, so the registration made
        // in registerListener attaches here. Restoring the previous notifier afterwards keeps
        // other activities' registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the base activity's setup finishes before the views are
        // bound and initViews runs.
        setContentView(R.layout.activity_voice_setting);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: an id missing from the layout returns null, and a mismatched type fails
        // at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static VoiceSettingActivity_.IntentBuilder_ intent(Context context) {
        return new VoiceSettingActivity_.IntentBuilder_(context);
    }

    public static VoiceSettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new VoiceSettingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Returns null when nothing has been stored for the class. putBean overwrites any earlier
        // bean of the same class.
        return ((T) beanMap_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beanMap_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assignment order does not matter, because initViews runs only after all eleven fields
        // are set. None of them is null-checked, and bindData calls methods on every one, so each
        // id must exist in the layout.
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        grabNotifyToggle = ((ToggleButton) hasViews.internalFindViewById(R.id.dwd_grab_notify_toggleButton));
        grabNotifyStatus = ((TextView) hasViews.internalFindViewById(R.id.dwd_grab_notify_status));
        overTimeRemindToggle = ((ToggleButton) hasViews.internalFindViewById(R.id.dwd_over_time_remind_toggle));
        overTimeRemindStatus = ((TextView) hasViews.internalFindViewById(R.id.dwd_over_time_remind_status));
        vibrateRemindToggle = ((ToggleButton) hasViews.internalFindViewById(R.id.dwd_vibrate_remind_toggle));
        vibrateRemindStatus = ((TextView) hasViews.internalFindViewById(R.id.dwd_vibrate_remind_status));
        robbillRemindToggle = ((ToggleButton) hasViews.internalFindViewById(R.id.dwd_robbill_remind_toggle));
        backgroundSwitchToggle = ((ToggleButton) hasViews.internalFindViewById(R.id.dwd_background_switch_toggle));
        backgroundSwitchStatus = ((TextView) hasViews.internalFindViewById(R.id.dwd_background_switch_remind_status));
        robbillRemindStatus = ((TextView) hasViews.internalFindViewById(R.id.dwd_robbill_remind_status));
        // Runs on every content change, so the toggles and labels always reflect the current
        // values in DwdRiderApplication.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VoiceSettingActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VoiceSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because its host activity becomes the launch context.
            super(fragment.getActivity(), VoiceSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder starts the activity through the fragment so that the fragment
            // receives the result. An Activity context goes through ActivityCompat with
            // lastOptions. Any other context uses startActivity, and requestCode is ignored.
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
