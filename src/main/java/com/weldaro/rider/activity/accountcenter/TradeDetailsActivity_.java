/*
 * Extends TradeDetailsActivity with view binding and launch helpers built on the
 * AndroidAnnotations API. onCreate registers this activity as a view-change listener, sets
 * titleText from resources and then sets the content layout. Every setContentView overload
 * notifies the listener, whose onViewChanged looks up each view field by id and calls loadDetail.
 * That order makes sure titleText and every view exist before loadDetail uses them. IntentBuilder_
 * starts the activity from a Context or a Fragment.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public final class TradeDetailsActivity_ extends TradeDetailsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by putBean, keyed by their class; getBean returns null for a class that was
     * never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public TradeDetailsActivity_() {
    }

    public static com.weldaro.rider.activity.accountcenter.TradeDetailsActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new com.weldaro.rider.activity.accountcenter.TradeDetailsActivity_.IntentBuilder_(context);
    }

    public static com.weldaro.rider.activity.accountcenter.TradeDetailsActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new com.weldaro.rider.activity.accountcenter.TradeDetailsActivity_.IntentBuilder_(fragment);
    }

    public <T> T getBean(Class<T> clazz) {
        return (T)beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * This activity's notifier is swapped in only around init_ and super.onCreate, so the
     * registration in init_ goes to it; the previous notifier is then restored. setContentView
     * runs after that, which triggers onViewChanged and so loadDetail.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.dwd_trade_detail);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        titleText = resources_.getString(R.string.dwd_trade_detail_title);
    }

    /**
     * Each overload calls the superclass first, so the views exist before the notifier triggers
     * binding.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Binds every view field from the current content view; findViewById gives null for an id the
     * layout lacks. loadDetail must stay last, because it uses these fields.
     */
    public void onViewChanged(HasViews hasViews) {
        drawAccountTabLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.dwd_draw_account_tab_layout);
        commonTabLayout = (LinearLayout) hasViews.internalFindViewById(R.id.dwd_common_tab_layout);
        accountDescriptLayout = (LinearLayout) hasViews.internalFindViewById(R.id.dwd_account_descript_layout);
        titleView = (TextView) hasViews.internalFindViewById(R.id.title);
        backView = (TextView) hasViews.internalFindViewById(R.id.back_view);
        onlineServiceView = (TextView) hasViews.internalFindViewById(R.id.dwd_online_customer_service);
        accountText = (TextView) hasViews.internalFindViewById(R.id.dwd_account_text);
        totalNumberView = (TextView) hasViews.internalFindViewById(R.id.dwd_trade_total_number);
        descriptView = (TextView) hasViews.internalFindViewById(R.id.dwd_trade_descript);
        headerLayout = (View) hasViews.internalFindViewById(R.id.dwd_trade_detail_header_layout);
        helpView = (TextView) hasViews.internalFindViewById(R.id.dwd_help_view);
        loadDetail();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<com.weldaro.rider.activity.accountcenter.TradeDetailsActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, com.weldaro.rider.activity.accountcenter.TradeDetailsActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context but keeps the fragment, so startForResult
         * can route the result back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), com.weldaro.rider.activity.accountcenter.TradeDetailsActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Prefers the fragment, then an Activity context with the last options. A plain Context
         * cannot receive results, so it falls back to startActivity and the request code goes
         * unused.
         */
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
