/*
 * Subclass of WebviewActivity that binds its views and string fields, keeps a bean map, declares
 * the route path "web", and moves a set of bridge calls onto the UI thread. onCreate loads title,
 * shareTitle and content from string resources and registers for view callbacks before
 * super.onCreate runs, then inflates dwd_webview_container. Each setContentView overload notifies
 * the instance notifier, whose onViewChanged looks up five views and then calls initView. Each
 * bridge override wraps the WebviewActivity version in a Runnable passed to
 * UiThreadExecutor.runTask with an empty id and zero delay. IntentBuilder_ starts the activity
 * from a Context or a support Fragment.
 */
package com.weldaro.rider.activity.common;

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

import com.weldaro.drouter.annotation.DRoute;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.model.CallHandlerInfo;
import com.weldaro.rider.model.CallHandlerInfoWeex;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@DRoute(path = "web")
public final class WebviewActivity_
        extends WebviewActivity
        implements BeanHolder, HasViews, OnViewChangedListener
    {

        /**
         * Per-instance notifier. It collects listeners registered while it is the current notifier
         * during onCreate, and every setContentView call tells it to rebind the view fields.
         */
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Makes this activity's notifier the static current one so that
            // registerOnViewChangedListener in init_ attaches to it. The previous notifier is
            // restored right after super.onCreate so that later registrations go to whichever
            // notifier was current before.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
// init_ runs before super.onCreate, so title, shareTitle and content already hold resource strings
// while WebviewActivity.onCreate runs.
init_(savedInstanceState);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            // Registration happened in init_, so this call still reaches onViewChanged after the
            // notifier swap is undone. The view fields are looked up and initView runs inside this
            // call.
            setContentView(R.layout.dwd_webview_container);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends View> T internalFindViewById(int id) {
            // Unchecked cast: a view of the wrong type only fails where the caller assigns it, and
            // an id not in the layout gives null.
            return (T) findViewById(id);
        }

        /**
         * Registers this activity as the view listener on the notifier that is current at this
         * point, which is onViewChangedNotifier_ when called from onCreate. It then fills the text
         * fields from resources, so they hold real strings before any view exists.
         */
        private void init_(Bundle savedInstanceState) {
            Resources resources_ = getResources();
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            this.title = resources_.getString(R.string.loading);
            this.shareTitle = resources_.getString(R.string.dwd_share_title);
            this.content = resources_.getString(R.string.dwd_share_content);
        }

        @Override
        public void setContentView(int layoutResID) {
            super.setContentView(layoutResID);
            // Notifying after every inflate means onViewChanged looks up the view fields again and
            // calls initView again each time the content view is replaced, not just the first
            // time.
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


        /**
         * Entry point for building a launch intent for this activity from any Context; see
         * IntentBuilder_.startForResult for how the launch is routed.
         */
        public static IntentBuilder_ intent(Context context) {
return new IntentBuilder_(context);
}

        /**
         * The fragment form keeps the fragment so a result-returning launch delivers its result to
         * that fragment.
         */
        public static IntentBuilder_ intent(Fragment supportFragment) {
return new IntentBuilder_(supportFragment);
}

        /**
         * Bean registry keyed by class. It holds at most one object per class, and putBean with a
         * class already present replaces the old object.
         */
        private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

        @Override
        public <T> T getBean(Class<T> beanClass) {
            // Gives null for a class that was never put.
            @SuppressWarnings("unchecked")
            T result = (T) beans_.get(beanClass);
            return result;
        }

        @Override
        public <T> void putBean(Class<T> beanClass, T bean) {
            beans_.put(beanClass, bean);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            // Looks up each view by id in the current content; an id missing from the layout
            // leaves its field null, and a view of another type makes the WebView, ProgressBar or
            // TitleBar cast throw. initView is called only after all five fields are assigned.
            rootView = hasViews.internalFindViewById(R.id.root_view);
            webView = ((WebView) hasViews.internalFindViewById(R.id.dwd_webview));
            estopView = hasViews.internalFindViewById(R.id.dwd_view);
            progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.dwd_webview_progressBar));
            titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
            initView();
        }

        @Override
        void buyEquipment() {
            // Queued with an empty id and zero delay. Runtime exceptions and errors from the
            // WebviewActivity version are rethrown unchanged, and any other Throwable is wrapped
            // in a RuntimeException, so a failure is raised on the UI thread inside the Runnable.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.buyEquipment();
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void setTitle(final WebView view) {
            // The WebView argument is captured as a final local and passed on when the task runs,
            // not when this method is called.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.setTitle(view);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        public void forwardWeex(final CallHandlerInfoWeex.ParamsBean paramsBean) {
            // Same posting as the other bridge overrides; paramsBean is captured final and handed
            // to WebviewActivity.forwardWeex on the UI thread.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.forwardWeex(paramsBean);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void getTitleHeight(final String callback) {
            // The callback string is only carried through to the WebviewActivity version; this
            // wrapper adds nothing but the thread hop.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.getTitleHeight(callback);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void playVideo(final CallHandlerInfo mallInfo) {
            // Queues the video request; the CallHandlerInfo is passed by reference, so changes the
            // caller makes before the task runs are what the WebviewActivity version sees.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.playVideo(mallInfo);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void openDialogAndScan() {
            // Takes no arguments; it just moves openDialogAndScan onto the UI thread.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.openDialogAndScan();
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void showCustomDialog(final CallHandlerInfo.ParamsBean paramsBean) {
            // Dialog display is queued for the UI thread with the caller's paramsBean.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.showCustomDialog(paramsBean);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void getClipboardData(final CallHandlerInfo mallInfo) {
            // Clipboard handling is queued like the other bridge calls, with mallInfo captured
            // final.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.getClipboardData(mallInfo);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void getNetwork(final CallHandlerInfo mallInfo) {
            // Network query is queued for the UI thread; any reply goes through the
            // WebviewActivity version.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.getNetwork(mallInfo);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void setRightHeader(final CallHandlerInfo.ParamsBean paramsBean) {
            // Right-header update is queued for the UI thread with the given params.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.setRightHeader(paramsBean);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void setLeftHeader(final CallHandlerInfo.ParamsBean paramsBean) {
            // Left-header update is queued for the UI thread with the given params.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.setLeftHeader(paramsBean);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void setHeaderTitle(final CallHandlerInfo.ParamsBean paramsBean) {
            // Header-title update is queued for the UI thread with the given params.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.setHeaderTitle(paramsBean);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void setTotalWebTitle(final String title) {
            // The title string is captured final and applied on the UI thread by the
            // WebviewActivity version.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.setTotalWebTitle(title);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void loadUrl(final String callHandleMethod, final String params) {
            // Both strings are captured at call time and passed in the same order to
            // WebviewActivity.loadUrl on the UI thread.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.loadUrl(callHandleMethod, params);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void share(final String title, final String iconPath, final String url) {
            // All three share arguments are captured final and forwarded unchanged in the same
            // order.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.share(title, iconPath, url);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void shareToFriend(final CallHandlerInfo.ParamsBean webShareInfo) {
            // The share parameters object is queued for the UI thread by reference.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.shareToFriend(webShareInfo);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void setReturnTitle() {
            // No-argument title reset queued for the UI thread.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.setReturnTitle();
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void setTaskDetailTitle(final String title) {
            // Task-detail title string is queued for the UI thread.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.setTaskDetailTitle(title);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void setTitleBarStyle(final CallHandlerInfo.ParamsBean params) {
            // Title-bar style parameters are queued for the UI thread.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.setTitleBarStyle(params);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        @Override
        void gotoNavi(final CallHandlerInfo callHandlerInfo) {
            // The navigation request is queued for the UI thread with the CallHandlerInfo captured
            // final.
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
try {
WebviewActivity_.super.gotoNavi(callHandlerInfo);
} catch (RuntimeException e) {
throw(e);
} catch (java.lang.Error e) {
throw(e);
} catch (Throwable e) {
throw new RuntimeException(e);
}
}

            }
, 0L);

        }

        /**
         * Intent builder aimed at WebviewActivity_. fragmentSupport_ is set only by the Fragment
         * constructor and decides how startForResult launches.
         */
        public static class IntentBuilder_
                extends ActivityIntentBuilder<IntentBuilder_>
            {
            private Fragment fragmentSupport_;

            public IntentBuilder_(Context context) {
                super(context, WebviewActivity_.class);
            }

            public IntentBuilder_(Fragment fragment) {
                // fragment.getActivity() is read once here, so the fragment should be attached; a
                // detached fragment gives a null context.
                super(fragment.getActivity(), WebviewActivity_.class);
                fragmentSupport_ = fragment;
            }

            @Override
            public PostActivityStarter startForResult(int requestCode) {
                // The fragment path comes first so the result is delivered to the fragment.
                // Otherwise an Activity context starts for result with lastOptions. Any other
                // Context, such as an application context, uses a plain startActivity, which drops
                // requestCode and lastOptions, so no result comes back.
                if (fragmentSupport_ != null) {
                    fragmentSupport_.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
                // Returned for chaining after the launch; it wraps the same context used to start
                // the activity.
                return new PostActivityStarter(context);
            }

        }

    }
