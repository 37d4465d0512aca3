/*
 * Subclass that carries out the wiring the annotations on CaptureIdentityCardActivity describe.
 * Whenever a content view is set, it finds the annotated views, attaches both click handlers and
 * then calls initViews. onCreate registers this activity as a listener, runs the parent's
 * onCreate, and then sets the layout, whose change notification triggers onViewChanged. It also
 * holds a small bean map and an intent builder for starting this screen from an activity or a
 * support fragment.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.widget.camera.CameraSurfaceView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptureIdentityCardActivity_
    extends CaptureIdentityCardActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. Every setContentView overload fires it, so onViewChanged
     * runs whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is made current only while init_ registers the listener, and the
        // previous one is then restored, so the registration lands on this activity's own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate reads capture_type here, before setContentView below triggers
        // initViews, so the overlays are chosen from the right value.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.layout_capture_identity_card);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A wrong expected type fails with ClassCastException at the caller's
        // assignment rather than here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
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

    public static CaptureIdentityCardActivity_.IntentBuilder_ intent(Context context) {
        return new CaptureIdentityCardActivity_.IntentBuilder_(context);
    }

    public static CaptureIdentityCardActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CaptureIdentityCardActivity_.IntentBuilder_(fragment);
    }

    /**
     * Keyed by class, so it holds one bean per type. putBean with the same class replaces the
     * earlier bean, and getBean returns null when none is stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public <T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scanPreview = ((CameraSurfaceView) hasViews.internalFindViewById(R.id.surface_view));
        identityFrameView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_identity_frame));
        identityTipView = ((TextView) hasViews.internalFindViewById(R.id.dwd_identity_tip));
        topLayer = hasViews.internalFindViewById(R.id.dwd_top_layout);
        leftLayer = hasViews.internalFindViewById(R.id.left_layer);
        rightLayer = hasViews.internalFindViewById(R.id.right_layer);
        bottomLayer = hasViews.internalFindViewById(R.id.bottom_layer);
        View view_capture_button = hasViews.internalFindViewById(R.id.dwd_capture_button);
        View view_cancel = hasViews.internalFindViewById(R.id.dwd_cancel);
        // A layout without this view gets no listener instead of failing.
        if (view_capture_button!= null) {
            view_capture_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaptureIdentityCardActivity_.this.onClick(view);
                }

            }
            );
        }
        if (view_cancel!= null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaptureIdentityCardActivity_.this.onClick(view);
                }

            }
            );
        }
        // Runs only after every field above is assigned, so initViews can use the overlay views.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CaptureIdentityCardActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CaptureIdentityCardActivity_.class);
        }

        /**
         * The fragment's activity serves as the context, and the fragment itself is kept so the
         * result is delivered to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CaptureIdentityCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
