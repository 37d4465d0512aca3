/*
 * Binds ImageDialog to its layout through AndroidAnnotations' view-change notifier and offers an
 * intent builder for launching it. onCreate makes this instance's notifier current, registers the
 * screen with it, runs the parent onCreate, restores the earlier notifier, and then sets the
 * layout. Setting the layout fires onViewChanged, which looks up the image, confirm text and close
 * icon, sends their clicks to ImageDialog.onClick, and calls initViews last. The bean map is a
 * per-instance store keyed by class.
 */
package com.weldaro.rider.dialog;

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

public final class ImageDialog_
    extends ImageDialog
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload, so views are looked up again and listeners
     * re-attached whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<? > , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration only reaches this instance's notifier while it is current, so init_ runs
        // between the swap and the restore; the restore puts back whatever notifier was current
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the grey treatment in ImageDialog.onCreate comes before
        // any view exists, and onViewChanged with initViews comes last.
        setContentView(R.layout.dialog_image);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: an id whose view has another type fails with ClassCastException where
        // the result is assigned, and an id missing from the layout gives null.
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

    public static ImageDialog_ .IntentBuilder_ intent(Context context) {
        return new ImageDialog_ .IntentBuilder_(context);
    }

    public static ImageDialog_ .IntentBuilder_ intent(Fragment fragment) {
        return new ImageDialog_ .IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields may be null if the layout lacks the ids; the listener setup below checks
        // for null, but initViews and ImageDialog.onClick use them without a check.
        imageView = hasViews.internalFindViewById(R.id.dwd_image_view);
        tvEnsure = hasViews.internalFindViewById(R.id.tv_ensure);
        {
            View view = hasViews.internalFindViewById(R.id.dwd_close_icon_view);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ImageDialog_ .this.onClick(view);
                    }

                }
                );
            }
        }
        // Setting a click listener also makes a view clickable. Because the listeners go on before
        // initViews, the countdown's start callback can still switch the confirm text back to
        // unclickable.
        if (imageView!= null) {
            imageView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImageDialog_ .this.onClick(view);
                }

            }
            );
        }
        if (tvEnsure!= null) {
            tvEnsure.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImageDialog_ .this.onClick(view);
                }

            }
            );
        }
        // Called last, so initViews sees the bound fields and its clickable changes are not
        // overwritten by the listener setup above.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_ >
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ImageDialog_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the launch context, so the fragment must
            // already be attached.
            super(fragment.getActivity(), ImageDialog_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself, and an Activity context goes through
            // ActivityCompat with the last options. Any other Context starts the screen with plain
            // startActivity, which drops requestCode and returns no result.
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
