/*
 * Subclass of ShowDetailPicActivity that inflates dwd_show_order_pic, binds the six view fields
 * the parent reads and then calls initView. It also offers a builder for starting the screen; the
 * parent's own launch method targets this class too. onCreate wraps the parent's onCreate in a
 * temporary notifier swap so this instance is registered as the listener, then restores the
 * earlier notifier. It then sets the content view, and the resulting notifyViewChanged call lands
 * in onViewChanged. The class-keyed bean map is storage for this instance only.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowDetailPicActivity_
    extends ShowDetailPicActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beanMap = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier returned here was current before this activity. Restoring it after the
        // parent's onCreate keeps the registration at the next line tied to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        // No layout exists yet while the parent's onCreate runs, so the picture and button fields
        // are still null there.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Routed through the overridden setContentView, this call triggers onViewChanged and then
        // initView, which starts the picture load.
        setContentView(R.layout.dwd_show_order_pic);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever T the caller expects. A mismatch surfaces as a
        // ClassCastException at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is set, so another setContentView call would
        // rebind the fields and rerun initView, reloading the picture.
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

    public static ShowDetailPicActivity_ .IntentBuilder_ intent(Context context) {
        return new ShowDetailPicActivity_ .IntentBuilder_(context);
    }

    public static ShowDetailPicActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ShowDetailPicActivity_ .IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Yields null for any class never stored. Stored values are cast back to T unchecked.
        return ((T)(beanMap.get(clazz)));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beanMap.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.dwd_loading_dialog));
        picView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_show_pic_view));
        cancelButton = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_pic_cancel));
        rootLayout = hasViews.internalFindViewById(R.id.dwd_root_layout);
        previewLayout = hasViews.internalFindViewById(R.id.dwd_pic_has_show);
        againButton = hasViews.internalFindViewById(R.id.dwd_pic_again_view);
        // initView runs last, after every field it touches has been assigned.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShowDetailPicActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ShowDetailPicActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ShowDetailPicActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-built intent starts from the fragment so the result returns to it.
            // Otherwise an Activity context starts it for a result with lastOptions, and a
            // non-Activity context starts it without one, ignoring requestCode.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);;
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
