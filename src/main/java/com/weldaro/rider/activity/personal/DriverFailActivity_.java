/*
 * Subclass of DriverFailActivity that shows the driver auth-failure layout. Once the content is
 * set, it binds the title bar, reason text, licence number and date fields and the front photo
 * into the parent's fields, then calls the parent's initViews. onCreate registers this instance on
 * a notifier of its own, and every setContentView overload fires that notifier after the content
 * changes, which triggers onViewChanged. IntentBuilder_ starts this screen from a context or a
 * support fragment, and getBean and putBean keep a per-instance map of objects keyed by class.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public final class DriverFailActivity_
        extends DriverFailActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; registerListener adds this activity to it, and the
     * setContentView overloads fire it after each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Objects keyed by class: getBean returns null for a class that was never put, and a second
     * put for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so that registerListener, and anything
        // that registers during super.onCreate, attaches here; restoring the previous notifier
        // right after keeps the swap limited to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs only after super.onCreate, so the parent's onCreate cannot use any view; this call
        // ends in onViewChanged, which binds the fields and then runs initViews.
        setContentView(R.layout.activity_driver_auth_fail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException only at
        // the caller's explicit cast in onViewChanged.
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the super call makes the lookups in onViewChanged search the new
        // content; all three overloads do this, so the views are rebound whichever overload is
        // used.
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

    public static DriverFailActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new DriverFailActivity_.IntentBuilder_(context);
    }

    public static DriverFailActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new DriverFailActivity_.IntentBuilder_(supportFragment);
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
        // A lookup that finds no view with that id leaves its field null; initViews is called last
        // because it reads these fields.
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.title_bar));
        failReasonText = ((TextView) hasViews.internalFindViewById(R.id.dwd_auth_status_reason_view));
        licenseNoText = ((TextView) hasViews.internalFindViewById(R.id.number_edit_view));
        registDateText = ((TextView) hasViews.internalFindViewById(R.id.id_register_edit_view));
        invalidDateText = ((TextView) hasViews.internalFindViewById(R.id.id_end_edit_view));
        frontImageView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card2_img_view));
        initViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<DriverFailActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DriverFailActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DriverFailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment starts for result through that fragment, so the
            // result returns to it. An Activity context goes through ActivityCompat with any
            // stored options. Any other context can only start the screen plainly, which drops
            // requestCode and returns no result.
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
