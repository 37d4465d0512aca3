/*
 * Subclass of TaskCenterActivity that inflates dwd_task_center_activity, binds the WebView,
 * progress bar and title bar, and then calls setupWebView. It also routes the three title-setting
 * methods through UiThreadExecutor, which matters because setPageTitle is reached from page script
 * over the JavaScript bridge off the main thread, and title bar changes have to run on the main
 * thread. registerViewListener runs inside onCreate's notifier swap; besides registering this
 * instance, it loads the loading string into title before setupWebView reads it.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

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

public final class TaskCenterActivity_
    extends TaskCenterActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beanMap = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier and keeps the previous one so it can be restored after
        // the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        // The parent's onCreate reads WEBVIEW_URL before any view exists. setupWebView therefore
        // later finds url already set.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout runs onViewChanged, which binds the views and calls setupWebView, and
        // that in turn loads the page.
        setContentView(R.layout.dwd_task_center_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A wrong T fails at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void registerViewListener(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // title must be filled before setContentView, because setupWebView puts it on the title
        // bar right away.
        title = resources_.getString(R.string.loading);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the view is set, so calling one again would rebind the
        // views and run setupWebView and loadUrl a second time.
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

    public static TaskCenterActivity_ .IntentBuilder_ intent(Context context) {
        return new TaskCenterActivity_ .IntentBuilder_(context);
    }

    public static TaskCenterActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TaskCenterActivity_ .IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class never stored, and otherwise casts the stored value to T without
        // a check.
        return ((T)(beanMap.get(clazz)));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beanMap.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.dwd_webview));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.dwd_webview_progressBar));
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        // Runs after all three fields are assigned, since setupWebView uses each one.
        setupWebView();
    }

    @Override
    void setListTitle() {
        // An empty id and zero delay hand the parent's body to the main thread. In handleBack, the
        // list title is therefore applied through that queue rather than inline with goBack.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TaskCenterActivity_ .super.setListTitle();
            }
        }
        , 0);
    }

    @Override
    void applyListTitleIfNeeded() {
        // Called from onProgressChanged. Routing it through the main thread keeps the title bar
        // update there wherever the callback came from.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TaskCenterActivity_ .super.applyListTitleIfNeeded();
            }
        }
        , 0);
    }

    @Override
    void setPageTitle(final String title) {
        // title is final so the Runnable can capture it. The parent's empty-string fallback is
        // checked only when the task runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TaskCenterActivity_ .super.setPageTitle(title);
            }
        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TaskCenterActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TaskCenterActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TaskCenterActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-built intent starts from the fragment so the result reaches it. An
            // Activity context starts it for a result with lastOptions. Any other context starts
            // it plainly, ignoring requestCode.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);;
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
