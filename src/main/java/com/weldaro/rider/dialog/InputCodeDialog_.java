/*
 * Binds InputCodeDialog to its layout through AndroidAnnotations' view-change notifier and offers
 * an intent builder for launching it. onCreate makes this instance's notifier current, registers
 * the screen, runs the parent onCreate (which reads the intent extras), restores the earlier
 * notifier, and then sets the layout. Setting the layout fires onViewChanged, which binds the
 * title, edit field and both buttons and then calls initView. The bean map is a per-instance store
 * keyed by class.
 */
package com.weldaro.rider.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputCodeDialog_
    extends InputCodeDialog
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<? > , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener must be registered while this notifier is current, so init_ sits between
        // the swap and the restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so groupId and leftMark are already read when onViewChanged
        // runs initView.
        setContentView(R.layout.dialog_common_edit_layout);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: an id bound to a view of another type fails with ClassCastException at
        // the assignment, and a missing id gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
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

    public static InputCodeDialog_ .IntentBuilder_ intent(Context context) {
        return new InputCodeDialog_ .IntentBuilder_(context);
    }

    public static InputCodeDialog_ .IntentBuilder_ intent(Fragment fragment) {
        return new InputCodeDialog_ .IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Unlike ImageDialog_, nothing here is null-checked, and initView dereferences the edit,
        // cancel and confirm views, so the layout must contain all three ids.
        titleView = hasViews.internalFindViewById(R.id.dwd_dialog_title);
        editText = hasViews.internalFindViewById(R.id.dwd_dialog_edit_view);
        cancelView = hasViews.internalFindViewById(R.id.dwd_cancel_view);
        confirmView = hasViews.internalFindViewById(R.id.dwd_confirm_view);
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_ >
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InputCodeDialog_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the launch context, so the fragment must
            // already be attached.
            super(fragment.getActivity(), InputCodeDialog_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result itself and an Activity context uses ActivityCompat with
            // the last options; any other Context falls back to startActivity, which ignores
            // requestCode.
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
