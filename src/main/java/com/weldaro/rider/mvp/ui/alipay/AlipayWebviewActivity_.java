/*
 * Concrete subclass of AlipayWebviewActivity that sets the layout, binds the view fields, starts
 * initViews and offers intent builders for launching it. In onCreate it installs its own
 * OnViewChangedNotifier and registers itself. It then runs the parent onCreate, where the
 * presenter is injected, restores the previous notifier, and only then sets the layout. Every
 * setContentView overload fires the notifier, which calls onViewChanged to look up the views and
 * run initViews. A class-keyed map serves getBean and putBean.
 */
package com.weldaro.rider.mvp.ui.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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

public final class AlipayWebviewActivity_ extends AlipayWebviewActivity implements BeanHolder, HasViews, OnViewChangedListener {

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AlipayWebviewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AlipayWebviewActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-based builder starts from the fragment so the result returns to it. An
            // Activity context uses ActivityCompat with any stored options. Any other context
            // starts without a request code, so no result comes back.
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

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> classInterceptorsMap_ = new HashMap<>();

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerNotifier registers on whichever notifier is current, so the swap must happen
        // before it and be undone after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate, so the presenter is already injected when onViewChanged runs
        // initViews.
        setContentView(R.layout.activity_alipay_web_view);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Each overload notifies, so calling any of them again rebinds the views and runs
        // initViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AlipayWebviewActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new AlipayWebviewActivity_.IntentBuilder_(context);
    }

    public static AlipayWebviewActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new AlipayWebviewActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null when nothing was stored for the class.
        return ((T)(classInterceptorsMap_.get(clazz)));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T object) {
        classInterceptorsMap_.put(clazz, object);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups run against the layout just set; an id absent from it leaves the field null.
        webView = (WebView)hasViews.internalFindViewById(R.id.dwd_webview);
        progressBar = (ProgressBar)hasViews.internalFindViewById(R.id.dwd_webview_progressBar);
        titleBar = (TitleBar)hasViews.internalFindViewById(R.id.action_bar);
        urlInput = (EditText)hasViews.internalFindViewById(R.id.edit_text);
        inputLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.dwd_input_layout);
        initViews();
    }

}
