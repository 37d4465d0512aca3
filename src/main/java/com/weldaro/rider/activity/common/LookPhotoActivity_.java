/*
 * Binds LookPhotoActivity to its layout. During onCreate this activity's notifier is the current
 * one, and it is restored after the base onCreate. The layout is set afterwards, and each
 * setContentView variant fires the notifier so onViewChanged can look up the views and hand over
 * to the base class. The bean map and IntentBuilder_ give the same starting and bean-holding
 * support as the other activities here.
 */
package com.weldaro.rider.activity.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that sets dwd_look_photo, binds viewPager, imagePageView and downloadView, wires the
 * download click and then runs initViews. Start this class, not LookPhotoActivity itself.
 */
public final class LookPhotoActivity_ extends LookPhotoActivity
        implements HasViews, OnViewChangedListener, BeanHolder {

    /**
     * Fired by every setContentView variant; this activity registers on it in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class; putting again for a class overwrites it.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // Unchecked cast; a wrong target type fails with ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made current before init_ and the base onCreate so that registrations during them attach
        // here; the old notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The bundle is ignored; this only registers the activity on the notifier that was just
        // made current.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // super.onCreate finishes the activity when there is no image; the views are not bound then.
        if (isFinishing()) {
            return;
        }
        // Setting the layout fires the notifier, which binds the views and runs initViews.
        setContentView(R.layout.dwd_look_photo);
    }

    private void init_(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows inflation, so findViewById can see the layout's ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LookPhotoActivity_.IntentBuilder_ intent(final Context context) {
        return new LookPhotoActivity_.IntentBuilder_(context);
    }

    public static LookPhotoActivity_.IntentBuilder_ intent(final Fragment supportFragment) {
        return new LookPhotoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(final Class<T> name) {
        // Null for a class that was never put.
        return (T) beans_.get(name);
    }

    @Override
    public <T> void putBean(final Class<T> name, final T bean) {
        beans_.put(name, bean);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        viewPager = hasViews.internalFindViewById(R.id.dwd_look_photo_pager);
        imagePageView = hasViews.internalFindViewById(R.id.dwd_look_photo_page);
        downloadView = hasViews.internalFindViewById(R.id.dwd_download);
        // Without a download view no listener is set; the other two fields may also be null if
        // their ids are absent.
        if (downloadView != null) {
            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every download tap goes to the base class's onClick with the tapped view.
                    LookPhotoActivity_.this.onClick(view);
                }
            });
        }
        // Runs after all three fields are assigned, so initViews sees them bound.
        initViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<LookPhotoActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(final Fragment fragment_) {
            // The fragment's activity is the context, so the fragment must be attached when the
            // builder is made.
            super(fragment_.getActivity(), LookPhotoActivity_.class);
            fragmentSupport_ = fragment_;
        }

        public IntentBuilder_(final Context context) {
            super(context, LookPhotoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(final int requestCode) {
            // Tries the fragment first, then an Activity context with lastOptions. With any other
            // context the activity just starts and requestCode is lost.
            if (fragmentSupport_!=null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(( Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
