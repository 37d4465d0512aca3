/*
 * Wires the views and resources into HistoryOrderListActivity using the AndroidAnnotations
 * runtime. onCreate installs this instance's view-change notifier, runs init_ to load both titles
 * and register as listener, and then calls the parent onCreate. setContentView afterwards fires
 * the notifier, so onViewChanged looks up the three views and calls setupViews. It also keeps a
 * class-keyed bean map and offers intent builders that launch this activity from a context or a
 * support fragment.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.MagicIndicator;
import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryOrderListActivity_ extends HistoryOrderListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes registerOnViewChangedListener in init_ attach
        // to it; the previous notifier is restored after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the parent onCreate, so orderListType is already read when the resulting
        // onViewChanged calls setupViews.
        setContentView(R.layout.dwd_history_order_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        listTitle = resources_.getString(R.string.dwd_history_order_list_title);
        complaintsTitle = resources_.getString(R.string.dwd_report_complaints);
    }

    /**
     * Every setContentView overload notifies, so each call rebinds the view fields and runs
     * setupViews again.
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

    public static HistoryOrderListActivity_.IntentBuilder_ intent(Context context) {
        return new HistoryOrderListActivity_.IntentBuilder_(context);
    }

    public static HistoryOrderListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HistoryOrderListActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for a class never passed to putBean.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout must contain action_bar, view_pager and magic_indicator; a missing id leaves
        // the field null and setupViews fails on it.
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.view_pager));
        magicIndicator = ((MagicIndicator) hasViews.internalFindViewById(R.id.magic_indicator));
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HistoryOrderListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, HistoryOrderListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since its activity becomes the builder's context.
            super(fragment.getActivity(), HistoryOrderListActivity_.class);
            fragment_ = fragment;
        }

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
