/*
 * Extends BuyGoodsTipsActivity to bind its views and to offer an intent builder for opening it.
 * onCreate installs this instance's notifier, registers the activity as its listener, runs the
 * parent's onCreate, restores the prior notifier and then sets the tips layout. Each
 * setContentView overload fires the notifier. That calls onViewChanged, which looks up the list
 * and close views and then runs setupList, so the list is built only once a layout is in place.
 * The beans map backs getBean and putBean.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BuyGoodsTipsActivity_
        extends BuyGoodsTipsActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this instance's notifier must be
        // installed before registering, and the previous one is put back after the parent's
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which leads to onViewChanged and from there
        // to setupList.
        setContentView(R.layout.dwd_buy_goods_tips);
    }

    @Override
    public <T
            extends View>T internalFindViewById(int id) {
        // Unchecked cast; a caller that expects the wrong view type fails with a
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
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

    public static BuyGoodsTipsActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new BuyGoodsTipsActivity_.IntentBuilder_(context);
    }

    public static BuyGoodsTipsActivity_.IntentBuilder_ createIntentBuilder(Fragment supportFragment) {
        return new BuyGoodsTipsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null when no bean has been put for that class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // rootView takes the close view; setupList runs only after both fields are set.
        tipsList = ((ListView) hasViews.internalFindViewById(R.id.dwd_list_view));
        rootView = hasViews.internalFindViewById(R.id.dwd_close);
        setupList();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<BuyGoodsTipsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BuyGoodsTipsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context that builds the intent.
            super(fragment.getActivity(), BuyGoodsTipsActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-based builder routes the result to that fragment. Otherwise an Activity
            // context starts for a result through ActivityCompat with the stored options. Any
            // other context cannot receive a result, so it starts the screen plainly and the
            // request code is dropped.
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
