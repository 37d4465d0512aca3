/*
 * Extends IdentityStartActivity to bind its views and click handling around the layout
 * activity_identity_first. onCreate installs its own OnViewChangedNotifier, registers itself, runs
 * the parent's onCreate (injection and EventBus), restores the previous notifier and only then
 * sets the layout. Each setContentView overload fires onViewChanged, which looks up the views,
 * wires the next button to onClick and calls initViews. IntentBuilder_ starts this screen from a
 * context or a fragment, and a class-keyed map holds beans.
 */
package com.weldaro.rider.activity.auth.facepp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.weldaro.drouter.annotation.DRoute;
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

@DRoute(path = "identityAuthMain")
public final class IdentityStartActivity_
    extends IdentityStartActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this instance's notifier is installed, so the registration lands on it;
        // the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate so dependencies are injected before onViewChanged calls
        // initViews, which uses configApiManager.
        setContentView(R.layout.activity_identity_first);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies listeners, so any later setContentView call rebinds the views and
        // runs initViews again, including a new face config request.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,
        android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilder(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class; the cast is unchecked.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must exist in the layout, since initViews uses these two views without a null
        // check.
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.title_bar));
        ruleTipText = ((TextView) hasViews.internalFindViewById(R.id.dwd_tv_rule_tip));
        View view_dwd_next = hasViews.internalFindViewById(R.id.dwd_next);
        // Only the next button is null-checked; when it is missing, no click handler is attached.
        if (view_dwd_next!= null) {
            view_dwd_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IdentityStartActivity_.this.onClick(view);
                }

            }
            );
        }
        // Runs last, after every view field is assigned.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, IdentityStartActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity; fragment_ is kept so startForResult can
            // route through the fragment.
            super(fragment.getActivity(), IdentityStartActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment, when given, starts the activity so the result returns to it. Otherwise
            // an Activity context starts it for a result with any stored options, and any other
            // context starts it without a result, ignoring requestCode.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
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
