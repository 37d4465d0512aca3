/*
 * Extends TakePicActivity to bind its views, load two tip strings and build launch intents. During
 * onCreate, this activity's own view-change notifier is made the current one, so the listener
 * registered in initResources_ is attached to it. The previous notifier is restored before the
 * layout is set. Setting the content view then fires onViewChanged, which fills the four view
 * fields and calls startCapture, so capture begins only once the views have been looked up.
 * uploadPicture is routed through the UI-thread executor, and IntentBuilder_ launches the screen
 * from a context or a support fragment.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public final class TakePicActivity_ extends TakePicActivity
    implements HasViews, OnViewChangedListener, BeanHolder {


    /**
     * Per-instance store for BeanHolder; looking up a class that was never put here returns null
     * from the HashMap.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before initResources_, because registerOnViewChangedListener attaches to
        // whatever notifier is current; the returned notifier is kept so the swap can be undone.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initResources_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier right after super.onCreate keeps later registrations by
        // other components off this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Runs after the restore, yet the layout change still reaches onViewChanged, because this
        // listener was attached to onViewChangedNotifier_ earlier in this method.
        setContentView(R.layout.dwd_take_picture);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void initResources_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both strings are read before super.onCreate, so they are already set when the parent's
        // onCreate runs.
        failTip = resources_.getString(R.string.dwd_uploading);
        successTip = resources_.getString(R.string.dwd_upload_success);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the parent has attached the view, so
        // the lookups in onViewChanged search the new hierarchy.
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

    public static TakePicActivity_.IntentBuilder_ intent(Context context) {
        return new TakePicActivity_.IntentBuilder_(context);
    }

    public static TakePicActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new TakePicActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every setContentView call, so if the content view is replaced the fields are
        // rebound and startCapture is called again.
        uploadLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.dwd_upload_pic_loading));
        successIcon = ((ImageView) hasViews.internalFindViewById(R.id.dwd_upload_finish));
        uploadText = ((TextView) hasViews.internalFindViewById(R.id.dwd_upload_text));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.dwd_upload_dialog));
        startCapture();
    }

    @Override
    void uploadPicture() {
        // Defers the parent's upload to the UI-thread executor with zero delay; the inner call
        // goes through TakePicActivity_.super, so it reaches the parent body rather than this
        // override and cannot loop back here.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TakePicActivity_.super.uploadPicture();
            }
        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<TakePicActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TakePicActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context; the fragment itself is kept so the
            // start can go through it.
            super(fragment.getActivity(), TakePicActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes precedence, so the result is delivered to the fragment rather than
            // to its activity.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-activity context cannot receive a result, so the request code and
                    // lastOptions are dropped and a plain start is done.
                    context.startActivity(intent);
                }
            }
            // Returned so callers can chain follow-up calls on the same context.
            return new PostActivityStarter(context);
        }

    }

}
