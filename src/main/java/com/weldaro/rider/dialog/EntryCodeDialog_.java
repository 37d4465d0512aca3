/*
 * Subclass that connects EntryCodeDialog to AndroidAnnotations view binding. onCreate installs its
 * own OnViewChangedNotifier while the parent's onCreate runs, then sets the dialog layout. Each
 * setContentView call fires the notifier, whose onViewChanged finds the six views by id and calls
 * initView. IntentBuilder_ starts this class for a result from either a Fragment or a Context.
 */
package com.weldaro.rider.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.widget.VerificationCodeInput;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EntryCodeDialog_ extends EntryCodeDialog implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity on the notifier installed here, and the previous notifier
        // is restored afterwards so later registrations go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent's onCreate has copied the order fields, so
        // initView sees the final type and platformId.
        setContentView(R.layout.dialog_edit_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies. Another call would rebind the views and run
        // initView again, adding a second set of listeners.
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

    public static EntryCodeDialog_.IntentBuilder_ intent(Context context) {
        return new EntryCodeDialog_.IntentBuilder_(context);
    }

    public static EntryCodeDialog_.IntentBuilder_ intent(Fragment supportFragment) {
        return new EntryCodeDialog_.IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for any class never passed to putBean.
     */
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in dialog_edit_layout; a missing one leaves its field null, and
        // initView would then throw.
        titleView = (TextView) hasViews.internalFindViewById(R.id.dwd_dialog_title);
        editText = (EditText) hasViews.internalFindViewById(R.id.dwd_dialog_edit_view);
        tipsView = (TextView) hasViews.internalFindViewById(R.id.dwd_msg_view);
        cancelView = (TextView) hasViews.internalFindViewById(R.id.dwd_cancel_view);
        confirmView = (TextView) hasViews.internalFindViewById(R.id.dwd_confirm_view);
        verificationCodeInput = (VerificationCodeInput) hasViews.internalFindViewById(R.id.dwd_verification_code);

        initView();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<EntryCodeDialog_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, EntryCodeDialog_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EntryCodeDialog_.class);
            fragment_ = fragment;
        }

        /**
         * A fragment launch routes the result to the fragment. An Activity context uses
         * ActivityCompat with lastOptions. Any other Context falls back to startActivity, so no
         * result is delivered and requestCode is ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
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
