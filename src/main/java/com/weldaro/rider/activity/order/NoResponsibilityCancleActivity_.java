/*
 * Generated AndroidAnnotations subclass that binds the view fields of
 * NoResponsibilityCancleActivity and starts its data load. onCreate installs this instance's
 * notifier, registers the activity as a view listener against it, runs the parent onCreate,
 * restores the previous notifier and then sets the layout. Each setContentView overload calls
 * notifyViewChanged, which reaches onViewChanged, where every view is looked up by id before
 * initData runs. IntentBuilder_ builds Intents that target this subclass.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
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

public final class NoResponsibilityCancleActivity_ extends NoResponsibilityCancleActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; listeners registered while it is installed receive the
     * notifyViewChanged calls made by setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class; putBean replaces an earlier bean of the same class and getBean returns
     * null when none was stored.
     */
    private final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    public static NoResponsibilityCancleActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new NoResponsibilityCancleActivity_.IntentBuilder_(context);
    }

    public static NoResponsibilityCancleActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new NoResponsibilityCancleActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while this instance's notifier is the installed one; the old
        // notifier is restored afterwards, and setContentView then notifies through the field
        // directly.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged and so initData; this is where the page gets
        // its data.
        setContentView(R.layout.activity_cancle_order);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides the cast, so a mismatched view fails
        // with ClassCastException at the cast in onViewChanged.
        return ((T) findViewById(id));
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in activity_cancle_order with the matching widget type; a missing id
        // leaves the field null for initData.
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        pauseCancelView = ((TextView) hasViews.internalFindViewById(R.id.tv_pause_cancle));
        cancelOrderView = ((TextView) hasViews.internalFindViewById(R.id.tv_cancle_order));
        knowRuleView = ((TextView) hasViews.internalFindViewById(R.id.tv_know_cancle_rule));
        orderIdView = ((TextView) hasViews.internalFindViewById(R.id.dwd_order_id_view));
        incomeView = ((TextView) hasViews.internalFindViewById(R.id.dwd_income_view));
        integralView = ((TextView) hasViews.internalFindViewById(R.id.dwd_integral_view));
        shopNameView = ((TextView) hasViews.internalFindViewById(R.id.dwd_shop_name_view));
        shopAddressView = ((TextView) hasViews.internalFindViewById(R.id.dwd_shop_address_view));
        customerAddressView = ((TextView) hasViews.internalFindViewById(R.id.dwd_customer_address_view));
        cancelTitleView = ((TextView) hasViews.internalFindViewById(R.id.dwd_cancel_title));
        cancelMessageView = ((TextView) hasViews.internalFindViewById(R.id.dwd_cancel_message));
        // Runs after all twelve fields are bound, which initData relies on; each setContentView
        // call repeats it.
        initData();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NoResponsibilityCancleActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NoResponsibilityCancleActivity_.class);
        }

        /**
         * Uses the fragment's host activity as context and keeps the fragment so the result can be
         * delivered to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NoResponsibilityCancleActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, so the result goes to the fragment; then an Activity context through
            // ActivityCompat with any options set; any other context cannot receive a result, so
            // it starts plainly and requestCode is dropped.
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
