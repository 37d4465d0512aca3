/*
 * Extends LivenessDetectionActivity to bind its views around the layout
 * activity_liveness_detection. onCreate installs its own OnViewChangedNotifier, registers itself,
 * runs the parent's onCreate, restores the previous notifier and then sets the layout. Each
 * setContentView overload triggers onViewChanged, which assigns ten view fields and then calls
 * initViews. Unlike the identity start screen, no click listeners are attached here.
 * IntentBuilder_ launches the screen from a context or a fragment, and a class-keyed map stores
 * beans.
 */
package com.weldaro.rider.activity.auth.facepp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.megvii.livenesslib.FaceMask;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LivenessDetectionActivity_
    extends LivenessDetectionActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ happens while this instance's notifier is installed; the previous
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so initViews runs only after the parent's onCreate has
        // returned.
        setContentView(R.layout.activity_liveness_detection);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so setting the content again reassigns all view fields and
        // reruns initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,
        android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilder(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class with no stored bean; the cast is unchecked.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when its id is not in the layout, and no check is made here.
        detectionView = ((View) hasViews.internalFindViewById(R.id.liveness_layout_rootRel));
        textureView = ((TextureView) hasViews.internalFindViewById(R.id.liveness_layout_textureview));
        faceMask = ((FaceMask) hasViews.internalFindViewById(R.id.liveness_layout_facemask));
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.detection_step_image));
        tipText = ((TextView) hasViews.internalFindViewById(R.id.detection_step_name));
        step1Text = ((TextView) hasViews.internalFindViewById(R.id.dwd_step1));
        step2Text = ((TextView) hasViews.internalFindViewById(R.id.dwd_step2));
        step3Text = ((TextView) hasViews.internalFindViewById(R.id.dwd_step3));
        controlLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.bottom_layout));
        // Assigned as a plain View with no cast, and no listener is attached to it here.
        backButton = hasViews.internalFindViewById(R.id.dwd_back_icon);
        // Called only after all ten fields are assigned.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LivenessDetectionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LivenessDetectionActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routes through the fragment when one was given, otherwise through an Activity
            // context with any stored options. A non-Activity context starts the screen without a
            // result, and requestCode goes unused.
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
