/*
 * Subclass that binds this screen's views and starts its setup, using the AndroidAnnotations
 * view-notifier pattern. onCreate swaps in its own notifier, registers itself, runs the parent
 * onCreate to read the intent extras, restores the previous notifier and then sets the layout.
 * Setting the layout fires onViewChanged, which looks up the four views by id and calls
 * setupViews, so setup always runs after the extras are read. IntentBuilder_ builds intents for
 * this class and starts them from a context or a fragment.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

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


public final class SelectAbnormalReasonActivity_
        extends SelectAbnormalReasonActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier whose notifyViewChanged calls are delivered to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedBeans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ so registration goes to this instance's notifier and not
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so setupViews can rely on orderId, pageTitle and the other
        // extras already being read.
        setContentView(R.layout.dwd_order_abnormal_reason);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected view type must match the view at that id, or a
        // ClassCastException follows at the call site.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload fires the notifier, so replacing the layout binds the views
        // again and reruns setupViews.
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

    public static SelectAbnormalReasonActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new SelectAbnormalReasonActivity_.IntentBuilder_(context);
    }

    public static SelectAbnormalReasonActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new SelectAbnormalReasonActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class that has never been stored with putBean.
        return ((T) injectedBeans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        injectedBeans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four ids must exist in the layout; a missing id leaves a null field, which
        // setupViews then dereferences.
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.dwd_title));
        confirmButton = ((Button) hasViews.internalFindViewById(R.id.confirm_view));
        listView = ((ListView) hasViews.internalFindViewById(R.id.list_view));
        confirmLayout = hasViews.internalFindViewById(R.id.confirm_layout_view);
        setupViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SelectAbnormalReasonActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SelectAbnormalReasonActivity_.class);
        }

        /**
         * getActivity is read at construction, so the fragment must already be attached.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectAbnormalReasonActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Without a fragment, an Activity context starts for a result with any options set,
            // while any other context only starts the screen, so no result comes back.
            if (fragment_ == null) {
                if (context instanceof Activity) {
                    ActivityCompat.
                            startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            } else {
                // A fragment start delivers the result to the fragment's own onActivityResult.
                fragment_.
                        startActivityForResult(intent, requestCode);
            }
            return new PostActivityStarter(context);
        }

    }

}
