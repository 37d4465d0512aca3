/*
 * Generated AndroidAnnotations subclass that binds the views of HemaManualEnterActivity and offers
 * a builder to start it. onCreate installs this instance's notifier around super.onCreate and then
 * sets the layout. Every setContentView overload notifies, which calls onViewChanged to look up
 * the four views and then afterInjectView. Starting the plain superclass would leave those views
 * unbound, since only this subclass sets the layout. IntentBuilder_ builds intents aimed at this
 * subclass from a context or a support fragment.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class HemaManualEnterActivity_
    extends HemaManualEnterActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sends registrations made during init_ to this instance's notifier; the previous notifier
        // is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the base activity finishes creating before
        // the views are bound and afterInjectView runs.
        setContentView(R.layout.dwd_hema_manual_enter_activity);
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
        // A later setContentView call would also rebind the fields and run afterInjectView again,
        // adding the listeners again.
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

    public static HemaManualEnterActivity_.IntentBuilder_ intent(Context context) {
        return new HemaManualEnterActivity_.IntentBuilder_(context);
    }

    public static HemaManualEnterActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HemaManualEnterActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> name) {
        // Returns null for a class never stored with putBean.
        return ((T) beans_ .get(name));
    }

    @Override
    public <T> void putBean(Class<T> name, T bean) {
        beans_ .put(name, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.title));
        attrNameTextView = ((TextView) hasViews.internalFindViewById(R.id.dwd_edit_attr));
        serialNumberEditView = ((EditText) hasViews.internalFindViewById(R.id.dwd_serial_number_for_edit));
        grabOrderConfirmButton = ((TextView) hasViews.internalFindViewById(R.id.dwd_confirm));
        // afterInjectView runs only after all four fields are set, because initView uses each of
        // them.
        afterInjectView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HemaManualEnterActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HemaManualEnterActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context, which is null if the fragment is not
         * attached.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HemaManualEnterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment given to the constructor receives the result; otherwise an activity
            // context starts for a result with lastOptions, and any other context starts the
            // activity without a result and ignores requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
