/*
 * Subclass that supplies the views for the account-checking screen using AndroidAnnotations
 * helpers. In onCreate it registers itself with its own view-change notifier, runs the base
 * onCreate, restores the previous notifier, and then sets the dwd_bill_account layout. Setting the
 * content fires the notifier, which calls onViewChanged; that binds the four views and then calls
 * init. finishRefresh and setLoadingState are routed through UiThreadExecutor, and IntentBuilder_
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
import android.widget.ListView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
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

public final class AccountCheckingActivity_
        extends AccountCheckingActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in only while registerListener and the base onCreate
        // run, so the listener attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // This is the step that triggers the binding, because the setContentView overrides below
        // call notifyViewChanged, which leads to onViewChanged and init.
        setContentView(R.layout.dwd_bill_account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException at the
        // assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each of the three setContentView overloads notifies, so replacing the content later binds
     * the views again and runs init again.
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

    public static AccountCheckingActivity_.IntentBuilder_ intent(Context context) {
        return new AccountCheckingActivity_.IntentBuilder_(context);
    }

    public static AccountCheckingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AccountCheckingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for any class that was never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the four views that init needs from the dwd_bill_account layout, then calls init
        // only after every field is assigned.
        refreshView = ((PullRefreshView) hasViews.internalFindViewById(R.id.dwd_order_select_list_pull_refresh_view));
        listView = ((ListView) hasViews.internalFindViewById(R.id.dwd_order_select_list_view));
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.dwd_title));
        emptyView = ((View) hasViews.internalFindViewById(R.id.dwd_list_tips_layout));
        init();
    }

    @Override
    void finishRefresh() {
        // Runs the base finishRefresh through UiThreadExecutor with an empty id and zero delay, so
        // the view updates are handed to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        AccountCheckingActivity_.super.finishRefresh();
                    }
                }, 0L);
    }

    @Override
    void setLoadingState(final boolean loadEnable) {
        UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        // loadEnable is final so the Runnable can capture it.
                        AccountCheckingActivity_.super.setLoadingState(loadEnable);
                    }
                }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AccountCheckingActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AccountCheckingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so that
            // startForResult can deliver the result to it.
            super(fragment.getActivity(), AccountCheckingActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launches first; otherwise an Activity context launches for a result with
            // any stored options; any other context falls back to startActivity, which takes no
            // request code and returns no result.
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
