/*
 * Subclass of ImagePreviewActivity that binds the image view and its two buttons once a layout is
 * set, and offers an intent builder for launching it. onCreate registers this activity with its
 * own notifier, runs the parent onCreate, restores the previous notifier and sets the preview
 * layout, which fires onViewChanged. That binds the fields, routes both buttons' clicks to the
 * parent's onClick and then calls initView, so the intent extras are read with the views in place.
 */
package com.weldaro.rider.activity.auth.common;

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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImagePreviewActivity_
    extends ImagePreviewActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Only listeners registered while it is the current notifier, as arranged in onCreate, are
     * told about layout changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier for the duration of init_ and the parent onCreate makes
        // this activity's registration land here; restoring it keeps registrations elsewhere
        // unaffected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout last triggers onViewChanged, so initView never runs before the parent
        // onCreate has finished.
        setContentView(R.layout.activity_image_preview);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies afterwards, so the fields are looked up again
        // against the new layout.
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

    public static ImagePreviewActivity_.IntentBuilder_ intent(Context context) {
        return new ImagePreviewActivity_.IntentBuilder_(context);
    }

    public static ImagePreviewActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ImagePreviewActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_image_view));
        refreshImageView = ((TextView) hasViews.internalFindViewById(R.id.dwd_refresh_image));
        // The use button is only held locally; the parent keeps no reference to it.
        View view_dwd_use_image = hasViews.internalFindViewById(R.id.dwd_use_image);
        // A missing id leaves the view null and skips its listener; both buttons forward to the
        // parent onClick, which switches on the view id.
        if (refreshImageView!= null) {
            refreshImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImagePreviewActivity_.this.onClick(view);
                }
            });
        }
        if (view_dwd_use_image!= null) {
            view_dwd_use_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImagePreviewActivity_.this.onClick(view);
                }
            });
        }
        // initView uses imageView and refreshImageView, so it runs after they are looked up.
        initView();
    }

    /**
     * Builds the launch intent for this class from either a context or a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ImagePreviewActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ImagePreviewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ImagePreviewActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first so the result returns to it, then an Activity context with stored
            // options. A plain context starts without a request code and gets no result back,
            // though the parent reports the user's choice through setResult.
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

}
