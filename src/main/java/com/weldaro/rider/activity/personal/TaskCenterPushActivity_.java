/*
 * Adds AndroidAnnotations wiring to TaskCenterPushActivity: view binding, a per-activity bean map
 * and a static intent builder. onCreate makes this activity's notifier the current one while the
 * superclass runs, then loads the push layout. Each setContentView overload fires that notifier,
 * and onViewChanged then looks up the banner, the detail text and the dismiss button, forwards
 * their clicks and calls loadImage. IntentBuilder_ starts the activity from either a Context or a
 * support Fragment.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TaskCenterPushActivity_
    extends TaskCenterPushActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. registerListener adds this activity to it, and each
     * setContentView overload fires it, so the view fields are bound right after the content is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class. Each class holds at most one bean, and a second putBean for the
     * same class replaces the first.
     */
    private final Map<Class<?>, Object> beanMap_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current during super.onCreate, so the registration in
        // registerListener lands here. The previous notifier is restored straight after, so later
        // registrations go to their own activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the superclass finishes its setup before onViewChanged
        // binds the fields and calls loadImage.
        setContentView(R.layout.dwd_task_center_push_activity);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A wrong target type fails with ClassCastException where the
        // caller assigns the result, and an id not in the layout yields null.
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static TaskCenterPushActivity_.IntentBuilder_ intent(Context context) {
        return new TaskCenterPushActivity_.IntentBuilder_(context);
    }

    public static TaskCenterPushActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TaskCenterPushActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Returns null when no bean has been stored for the class.
        return ((T) beanMap_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beanMap_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_push_banner));
        detailTextView = ((TextView) hasViews.internalFindViewById(R.id.dwd_push_detail_text));
        dismissButton = ((Button) hasViews.internalFindViewById(R.id.dwd_push_dismiss_button));
        // Views missing from the layout stay null, so a listener is attached only to a view that
        // was found. Both click paths hand the clicked view to the superclass onClick, which tells
        // the two apart.
        if (detailTextView!= null) {
            detailTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TaskCenterPushActivity_.this.onClick(view);
                }

            }
            );
        }
        if (dismissButton!= null) {
            dismissButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TaskCenterPushActivity_.this.onClick(view);
                }

            }
            );
        }
        // Runs on every content change, after the three fields above are bound, so loadImage sees
        // the current imageView. That field is null if the banner id is absent.
        loadImage();
    }

    /**
     * Builds the Intent for TaskCenterPushActivity_. When it is built from a Fragment, the result
     * goes back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TaskCenterPushActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TaskCenterPushActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because its host activity becomes the builder's
            // context.
            super(fragment.getActivity(), TaskCenterPushActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three routes. Through the fragment, so the fragment receives onActivityResult.
            // Through ActivityCompat with the last options when the context is an Activity.
            // Otherwise through a plain startActivity, where the request code is dropped because
            // only an Activity can receive a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
