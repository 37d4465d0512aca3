/*
 * Binds AppealWebviewActivity's views and initial strings through the AndroidAnnotations
 * view-change mechanism and then starts its setup. onCreate registers this activity as a listener
 * and fills the title and share strings, runs the parent onCreate, then sets the layout. Each
 * setContentView override notifies listeners, which leads to onViewChanged; it looks up the
 * WebView, progress bar and title bar and then calls setupViews. updateTitle is moved onto the UI
 * thread, and IntentBuilder_ starts the screen from a context or a support fragment.
 */
package com.weldaro.rider.activity.order;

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

public final class AppealWebviewActivity_
    extends AppealWebviewActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier so that the registration in initResources_ lands on
        // it, and restores the previous notifier once the parent onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initResources_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the intent extras are already read when
        // onViewChanged runs setupViews and loads the url.
        setContentView(R.layout.dwd_webview_container);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException at
        // the caller.
        return ((T) findViewById(id));
    }

    private void initResources_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        title = resources_.getString(R.string.loading);
        shareTitle = resources_.getString(R.string.dwd_share_title);
        shareContent = resources_.getString(R.string.dwd_share_content);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static AppealWebviewActivity_.IntentBuilder_ intent(Context context) {
        return new AppealWebviewActivity_.IntentBuilder_(context);
    }

    public static AppealWebviewActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AppealWebviewActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Beans are keyed by class, so storing a second bean of the same class replaces the first, and
     * an unknown class gives null.
     */
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.dwd_webview));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.dwd_webview_progressBar));
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        // setupViews is called last because it dereferences all three fields.
        setupViews();
    }

    @Override
    void updateTitle(final WebView view) {
        // The web client can report progress off the main thread; the title update is posted
        // through UiThreadExecutor with an empty id and zero delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AppealWebviewActivity_.super.updateTitle(view);
            }
        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AppealWebviewActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AppealWebviewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AppealWebviewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the fragment starts the activity and receives the result. With an
            // Activity context, ActivityCompat passes the stored options. Any other context falls
            // back to plain startActivity, which drops the request code, so no result comes back.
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
