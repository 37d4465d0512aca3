/*
 * A subclass of DispatchEvaluationActivity for the AndroidAnnotations runtime; it is the class
 * that jump and intent start. onCreate registers this object as the view-changed listener. The
 * later setContentView call then triggers onViewChanged, which looks up the @ViewById fields,
 * routes the close, submit and error views to onClick, and finally calls initViews. IntentBuilder_
 * starts the screen from a Context or a support Fragment, and a class-keyed map stores beans.
 */
package com.weldaro.rider.mvp.ui.evaluation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.tag.TagLayout;
import com.weldaro.rider.R;
import com.weldaro.rider.widget.RatingBar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DispatchEvaluationActivity_
    extends DispatchEvaluationActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * A notifier that belongs to this instance only. Each setContentView overload fires it so the
     * view fields are bound again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in while init_ and super.onCreate run, so the
        // listener registration in init_ lands on it. The previous notifier is then put back, so
        // listeners registered later do not attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent onCreate injects the presenter before setContentView runs. The presenter is
        // therefore set by the time onViewChanged reaches initViews.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout through the override below fires onViewChanged, which performs all
        // view binding.
        setContentView(R.layout.activity_dispatch_evaluation);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each of the three overloads notifies after calling super, so the fields always point at
     * views in the current content.
     */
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

    public static DispatchEvaluationActivity_.IntentBuilder_ intent(Context context) {
        return new DispatchEvaluationActivity_.IntentBuilder_(context);
    }

    public static DispatchEvaluationActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new DispatchEvaluationActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Object> T getBean(Class<T> beanClass) {
        // Beans are looked up by their exact class. A class that was never put returns null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id absent from the layout yields a null field. The click wiring below skips null
        // views.
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.dwd_rating_star));
        groupMessageView = ((TextView) hasViews.internalFindViewById(R.id.dwd_group_message));
        tagLayout = ((TagLayout) hasViews.internalFindViewById(R.id.dwd_tag_layout));
        submitView = ((TextView) hasViews.internalFindViewById(R.id.dwd_submit));
        rootView = ((View) hasViews.internalFindViewById(R.id.root_view));
        errorView = ((View) hasViews.internalFindViewById(R.id.dwd_error_view));
        dialogTipView = ((View) hasViews.internalFindViewById(R.id.dwd_tip));
        {
            // The close view has no field of its own, so it is looked up only to attach the click
            // listener.
            View view = hasViews.internalFindViewById(R.id.dwd_close_view);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DispatchEvaluationActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        if (submitView!= null) {
            submitView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DispatchEvaluationActivity_.this.onClick(view);
                }

            }
            );
        }
        if (errorView!= null) {
            errorView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DispatchEvaluationActivity_.this.onClick(view);
                }

            }
            );
        }
        // initViews runs last, once every field and click listener is in place, because it uses
        // tagLayout and the presenter.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DispatchEvaluationActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DispatchEvaluationActivity_.class);
        }

        /**
         * The fragment's activity serves as the context. The fragment itself is kept so that
         * startForResult delivers the result to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DispatchEvaluationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen in this order: the fragment if one was given, otherwise the
            // Activity context with the request code and options. Any other context falls back to
            // plain startActivity, since only an Activity can start another for a result.
            if (fragmentSupport_ != null) {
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
