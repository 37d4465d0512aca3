/*
 * Extends TicketTipActivity to bind its three views and build launch intents. onCreate makes this
 * activity's notifier current, registers this activity as its listener, runs the parent's onCreate
 * to read the extras, restores the previous notifier and then sets the popup layout. Setting the
 * layout fires onViewChanged, which looks up the text, image and button and calls setupViews, so
 * the views are filled only after the extras have been read. IntentBuilder_ launches the screen
 * from a context or a support fragment.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TicketTipActivity_ extends TicketTipActivity
        implements HasViews, OnViewChangedListener, BeanHolder {


    /**
     * Per-instance store for BeanHolder; lookups of a class never put here return null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before registerListener so that the registration lands on
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Runs even when the parent's onCreate returned early for a missing intent, so setupViews
        // still executes with default fields: templateType 0 and no model, which shows the ticket
        // template.
        setContentView(R.layout.dwd_ticket_tip_popup);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the parent has attached the view, so the lookups in
        // onViewChanged see the new hierarchy.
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

    public static TicketTipActivity_.IntentBuilder_ intent(Context context) {
        return new TicketTipActivity_.IntentBuilder_(context);
    }

    public static TicketTipActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new TicketTipActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tipText = ((TextView) hasViews.internalFindViewById(R.id.dwd_ticket_tip));
        tipImage = ((ImageView) hasViews.internalFindViewById(R.id.image));
        // Kept as a plain View, since only its click listener is set.
        gotItButton = hasViews.internalFindViewById(R.id.dwd_got_it);
        // setupViews dereferences gotItButton and both tip views, so it must come after these
        // lookups.
        setupViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<TicketTipActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TicketTipActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TicketTipActivity_.class);
            fragment_ = fragment;
        }


        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes precedence, so the result is delivered to the fragment rather than
            // to its activity.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-activity context cannot receive a result, so the request code and
                    // lastOptions are dropped and a plain start is done.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
