/*
 * Subclass of TrainHomeActivity that supplies its views, its title and a bean map, and offers a
 * static intent builder. Before super.onCreate it reads the title string and registers for view
 * changes. After that, setContentView loads the learning layout, which triggers onViewChanged to
 * find the title bar and both entry layouts and call setupViews. IntentBuilder_ launches the
 * activity from either a Context or a support Fragment.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainHomeActivity_
    extends TrainHomeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload, so setupViews runs again whenever the content view
     * is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beanMap_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current only while super.onCreate runs, so registerListener's
        // registration lands here. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Loaded after super.onCreate. The notify that follows is what first calls setupViews.
        setContentView(R.layout.dwd_accept_order_learn);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: an id missing from the layout returns null, and a wrong type fails where
        // the caller assigns the result.
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The title is set before super.onCreate and before any layout is loaded, so setupViews
        // always has it when onViewChanged runs.
        title = resources_.getString(R.string.dwd_train_home_title);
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

    public static TrainHomeActivity_.IntentBuilder_ intent(Context context) {
        return new TrainHomeActivity_.IntentBuilder_(context);
    }

    public static TrainHomeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TrainHomeActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Returns null for a class with no stored bean. putBean replaces any bean already stored
        // for the same class.
        return ((T) beanMap_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beanMap_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are cast without a null check, and setupViews calls methods on all three.
        // So each of the three ids must be present in the layout.
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        trainLayout = ((View) hasViews.internalFindViewById(R.id.dwd_train_layout));
        knowledgeLayout = ((View) hasViews.internalFindViewById(R.id.dwd_knowledge_layout));
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TrainHomeActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TrainHomeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because its host activity becomes the launch context.
            super(fragment.getActivity(), TrainHomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder launches through the fragment so the fragment gets the result. An
            // Activity context uses ActivityCompat with lastOptions. Any other context falls back
            // to startActivity and ignores requestCode.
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
