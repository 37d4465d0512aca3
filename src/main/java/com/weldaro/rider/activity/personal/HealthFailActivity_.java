/*
 * Subclass of HealthFailActivity that sets the failure layout. On each content change it binds the
 * title bar, reason text, certificate number, institution and date fields, and the front and back
 * photo views, then calls initViews, which starts the fetch. onCreate registers this instance on a
 * notifier of its own, which the setContentView overloads fire after the content is replaced.
 * IntentBuilder_ launches this screen from a context or a support fragment, and getBean and
 * putBean hold objects by class for this instance.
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

public final class HealthFailActivity_
        extends HealthFailActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener once registerListener runs; each setContentView overload
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean; a missing class yields null, and a repeated put
     * replaces the stored object.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, registrations made during registerListener and
        // super.onCreate attach to it; the old notifier is put back straight after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here means initViews, and so the network request, start at the end of
        // onCreate; calling setContentView again would rebind the fields and start another
        // request.
        setContentView(R.layout.activity_health_auth_fail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a type mismatch only surfaces at the explicit casts in onViewChanged.
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing after super.setContentView makes every lookup run against the content just
        // installed.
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

    public static HealthFailActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new HealthFailActivity_.IntentBuilder_(context);
    }

    public static HealthFailActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new HealthFailActivity_.IntentBuilder_(supportFragment);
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
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.title_bar));
        reasonView = ((TextView) hasViews.internalFindViewById(R.id.dwd_auth_status_reason_view));
        certificateIdView = ((TextView) hasViews.internalFindViewById(R.id.number_edit_view));
        institutionView = ((TextView) hasViews.internalFindViewById(R.id.unit_edit_view));
        dateView = ((TextView) hasViews.internalFindViewById(R.id.date_edit_view));
        frontImageView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card2_img_view));
        backImageView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_card3_img_view));
        // Called last, after every field is bound, because initViews sets up the title bar and
        // starts the request that fills the other views.
        initViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<HealthFailActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HealthFailActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HealthFailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-built builder delivers the result to that fragment. An Activity context
            // uses ActivityCompat with any stored options. Any other context gets a plain start,
            // so requestCode is ignored and no result comes back.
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
