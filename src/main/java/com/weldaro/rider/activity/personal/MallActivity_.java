/*
 * Subclass that binds the layout views and gives the @UiThread methods their main-thread
 * behaviour; intents must target it, not MallActivity. In onCreate it installs its own view-change
 * notifier, registers itself, and lets MallActivity read the URL. Then setContentView fires
 * onViewChanged, which looks up the four views and calls setupWebView. Title and button updates
 * from the bridge are posted to the main looper. MallActivityIntentBuilder starts it for a result
 * from an Activity, a framework fragment or a support fragment.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.model.CallHandlerInfo;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MallActivity_
    extends MallActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier must be current while init_ registers the listener; the previous one is
        // restored afterwards so other classes are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate reads the WEBVIEW_URL extra before setContentView below triggers
        // setupWebView, which loads that URL.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.dwd_mall_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView variant notifies listeners, so views are rebound and setupWebView
        // runs again each time content is replaced.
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

    public static MallActivityIntentBuilder intentBuilder(Context context) {
        return new MallActivityIntentBuilder(context);
    }

    public static MallActivityIntentBuilder intentBuilder(Fragment fragment) {
        return new MallActivityIntentBuilder(fragment);
    }

    public static MallActivityIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new MallActivityIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDKs before Eclair does the back key need to be mapped to onBackPressed by hand;
        // newer ones dispatch it themselves.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type surfaces as a ClassCastException at the assignment in
        // onViewChanged.
        return ((T) findViewById(id));
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.dwd_webview_progressBar));
        loadingView = ((TextView) hasViews.internalFindViewById(R.id.mall_loading_view));
        webView = ((WebView) hasViews.internalFindViewById(R.id.dwd_webview));
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.mall_action_bar));
        // Runs only after all four fields are assigned, because setupWebView dereferences
        // titleBar, webView, progressBar and loadingView.
        setupWebView();
    }

    /**
     * Bound to the main looper at construction, so these posts reach the UI thread from any
     * caller.
     */
    private Handler uiHandler_ = new Handler(Looper.getMainLooper());

    @Override
    public void updateTitle(final CallHandlerInfo.ParamsBean paramsBean) {
        // Always posts, even from the UI thread, so the update runs later. A back press handled
        // before the posted setLeftHeader runs still sees the old backScript.
        uiHandler_.post(new Runnable() {

            @Override
            public void run() {
                MallActivity_.super.updateTitle(paramsBean);
            }
        });
    }

    @Override
    public void updateLeftButton(final CallHandlerInfo.ParamsBean paramsBean) {
        uiHandler_.post(new Runnable() {

            @Override
            public void run() {
                MallActivity_.super.updateLeftButton(paramsBean);
            }
        });
    }

    @Override
    public void updateRightButton(final CallHandlerInfo.ParamsBean paramsBean) {
        uiHandler_.post(new Runnable() {

            @Override
            public void run() {
                MallActivity_.super.updateRightButton(paramsBean);
            }
        });
    }


    /**
     * Callers add the "WEBVIEW_URL" string extra to the built intent, because that is what
     * onCreate reads.
     */
    public static class MallActivityIntentBuilder
        extends ActivityIntentBuilder<MallActivityIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public MallActivityIntentBuilder(Context context) {
            super(context, MallActivity_.class);
        }

        public MallActivityIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), MallActivity_.class);
            this.fragment = fragment;
        }

        public MallActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MallActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then framework fragment, then an Activity
            // context, so the result returns to the caller that built the intent.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // lastOptions, the launch options bundle, is passed only on API 16+,
                            // where this overload exists.
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A non-Activity context cannot receive results, so the request code
                            // is dropped and a plain start is used.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
