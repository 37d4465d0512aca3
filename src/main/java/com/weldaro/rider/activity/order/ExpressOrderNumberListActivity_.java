/*
 * Extends ExpressOrderNumberListActivity to bind its views, run showResult on the main thread and
 * offer an intent builder. onCreate installs this instance's notifier, registers the activity as
 * its listener, runs the parent's onCreate, restores the prior notifier and then sets the layout.
 * Every setContentView overload fires the notifier. onViewChanged then looks up the title bar,
 * refresh layout, list, clear button and search box, and only afterwards calls initViews, which
 * needs all five. The beans map backs getBean and putBean.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.ui.widget.model.ExpressOrderNumberListResult;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressOrderNumberListActivity_
    extends ExpressOrderNumberListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener is registered on whichever notifier is current, so this one is installed
        // first and the previous one is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what triggers onViewChanged and, with it, initViews.
        setContentView(R.layout.activity_express_order_number_list);
    }

    @Override
    public <T
                extends View>T internalFindViewById(int id) {
        // Unchecked cast; a wrong expected type fails with a ClassCastException where the result
        // is assigned.
        return ((T)findViewById(id));
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ createIntentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ createIntentBuilder(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public<T> T getBean(Class<T> clazz) {
        // Returns null for a class with no stored bean.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.title));
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.dwd_order_number_swipe));
        listView = ((ListView) hasViews.internalFindViewById(R.id.dwd_order_number_list));
        clearButton = ((ImageView) hasViews.internalFindViewById(R.id.dwd_clear_edit_text));
        searchEdit = ((EditText) hasViews.internalFindViewById(R.id.dwd_order_number_search_edit));
        // initViews runs last because it uses every field assigned above.
        initViews();
    }

    @Override
    void showResult(final ExpressOrderNumberListResult list) {
        // showResult is called from the list RPC's result callback. This posts the parent's
        // version with no delay, so the adapter and views are updated on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExpressOrderNumberListActivity_.super.showResult(list);
            }
        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ExpressOrderNumberListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ExpressOrderNumberListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the context used to build the intent.
            super(fragment.getActivity(), ExpressOrderNumberListActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself, and an Activity context starts for a result
            // with the stored options. Any other context cannot get a result, so it starts the
            // screen plainly and the request code is dropped.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
