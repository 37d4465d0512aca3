/*
 * Subclass that supplies the views for the take-out application screen using AndroidAnnotations
 * helpers. In onCreate it registers itself with its own view-change notifier, runs the base
 * onCreate, restores the previous notifier, and then sets the dwd_apply_take_out layout. Setting
 * the content fires the notifier, which calls onViewChanged; that assigns seventeen view fields
 * and then calls init. refreshAccountInfo is routed through UiThreadExecutor, and IntentBuilder_
 * starts this screen from a Context or a Fragment.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApplyTakeOutActivity_
        extends ApplyTakeOutActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only during registration and the base onCreate, so this
        // activity listens on it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // This call starts the binding, because the overrides below notify listeners, which leads
        // to onViewChanged and init.
        setContentView(R.layout.dwd_apply_take_out);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a type mismatch shows up only where the result is assigned.
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Any content change notifies, so replacing the layout again binds the fields again and reruns
     * init.
     */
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

    public static ApplyTakeOutActivity_.IntentBuilder_ intent(Context context) {
        return new ApplyTakeOutActivity_.IntentBuilder_(context);
    }

    public static ApplyTakeOutActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ApplyTakeOutActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Gives null for a class that has no stored bean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // accountLayout, quickbillinglayout, feeLayout and dwd_take_out_counts_layout are taken as
        // plain View, while the other fields are cast to concrete widgets and throw here if the
        // layout holds a different type.
        accountLayout = hasViews.internalFindViewById(R.id.draw_layout);
        dwd_m_bank_number_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.dwd_m_bank_number_layout));
        dwd_m_select_bank_number = ((TextView) hasViews.internalFindViewById(R.id.dwd_account_tv));
        change_account = ((TextView) hasViews.internalFindViewById(R.id.change_text));
        banlence_count = ((TextView) hasViews.internalFindViewById(R.id.dwd_current_balance));
        banlence_status = ((TextView) hasViews.internalFindViewById(R.id.dwd_balance_status));
        dwd_take_out_times = ((TextView) hasViews.internalFindViewById(R.id.dwd_account_description));
        quickbillinglayout = hasViews.internalFindViewById(R.id.dwd_quick_billing_layout);
        tv_quickbillingTimes = ((TextView) hasViews.internalFindViewById(R.id.dwd_quick_billing));
        dwd_take_out_amount = ((EditText) hasViews.internalFindViewById(R.id.dwd_m_balance));
        dwd_take_out_submit = ((Button) hasViews.internalFindViewById(R.id.dwd_apply_submit_btn));
        // The ids come from dwd_apply_take_out and do not always echo the field names: feeLayout
        // comes from line_view, dwd_take_out_tips from dwd_account_rule and
        // dwd_take_out_banlence_notice from dwd_freeze_tip.
        feeLayout = hasViews.internalFindViewById(R.id.line_view);
        fee = ((TextView) hasViews.internalFindViewById(R.id.dwd_take_out_fee));
        dwd_take_out_tips = ((TextView) hasViews.internalFindViewById(R.id.dwd_account_rule));
        dwd_take_out_rule = ((TextView) hasViews.internalFindViewById(R.id.dwd_take_out_rule));
        dwd_take_out_banlence_notice = ((TextView) hasViews.internalFindViewById(R.id.dwd_freeze_tip));
        dwd_take_out_counts_layout = hasViews.internalFindViewById(R.id.dwd_new_comer_privilege);
        // Runs after all seventeen fields are assigned, so init can use any of them.
        init();
    }

    @Override
    void refreshAccountInfo() {
        // The base refreshAccountInfo runs through UiThreadExecutor with an empty id and zero
        // delay, so its view updates are handed to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        ApplyTakeOutActivity_.super.refreshAccountInfo();
                    }
                }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ApplyTakeOutActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ApplyTakeOutActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the context, and the fragment is kept so that
            // startForResult can launch through it.
            super(fragment.getActivity(), ApplyTakeOutActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch order is fragment, then an Activity context with a request code and
            // options, then a plain startActivity that returns no result.
            if (fragment_!= null){
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity){
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }

}
