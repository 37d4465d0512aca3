/*
 * Binds the ManualEnterActivity views and starts its setup, and offers a builder for starting the
 * screen. onCreate registers this activity as a listener on its own notifier, runs the parent
 * onCreate, puts the previous notifier back and then sets the layout. Each setContentView overload
 * fires that notifier, so onViewChanged looks up every view and then calls init. IntentBuilder_
 * starts the screen from a Context or a Fragment, and a class-keyed map stores beans.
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

public final class ManualEnterActivity_
    extends ManualEnterActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Each instance owns its notifier; the listener has to be registered while this notifier is
     * the current one.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerViewListener attach this activity to its own notifier; the
        // previous notifier is restored before any later code runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so binding and init happen at the end of
        // onCreate; notifyViewChanged uses the field directly, so it still fires after the
        // restore.
        setContentView(R.layout.dwd_manual_enter_activity);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void registerViewListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after the parent call, so setting the content view again binds the
     * views again and runs init again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static ManualEnterActivity_.IntentBuilder_ intent(Context context) {
        return new ManualEnterActivity_.IntentBuilder_(context);
    }

    public static ManualEnterActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ManualEnterActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Unchecked cast of whatever was stored under the class key; an absent class returns null.
        return ((T) beanMap_ .get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beanMap_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.title));
        tipView = ((TextView) hasViews.internalFindViewById(R.id.dwd_manual_enter_tip));
        attrView = ((TextView) hasViews.internalFindViewById(R.id.dwd_edit_attr));
        serialNumberView = ((TextView) hasViews.internalFindViewById(R.id.dwd_serial_number_for_edit));
        grabOrderConfirmView = ((TextView) hasViews.internalFindViewById(R.id.dwd_grab_order_confirm));
        bottomLayout = hasViews.internalFindViewById(R.id.dwd_bottom_layout);
        serialBrokenButton = hasViews.internalFindViewById(R.id.dwd_serial_broken);
        confirmButton = hasViews.internalFindViewById(R.id.dwd_confirm);
        // Reuses the serial-number view as the input, so in this layout that id must be an
        // EditText or the cast fails.
        serialInput = ((EditText) serialNumberView);
        // Called last, once every view field is set, because init configures these views straight
        // away.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ManualEnterActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ManualEnterActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // A fragment-built builder uses the fragment's activity as its context and keeps the
            // fragment so results go back to it.
            super(fragment.getActivity(), ManualEnterActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is preferred; otherwise an Activity context starts for a result, and
            // any other context falls back to a plain start, which drops the request code.
            if (fragment_!= null) {
                fragment_ .startActivityForResult(intent, requestCode);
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
