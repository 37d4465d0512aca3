/*
 * Adds view binding and a launch builder to `RecevingQualificationSuccessDialog`. In `onCreate`
 * this instance installs its own notifier and registers itself on it, lets the parent read the
 * intent, and restores the previous notifier. It then sets the layout, and every `setContentView`
 * overload notifies `onViewChanged`, which binds `textView`, attaches both button handlers and
 * calls `initViews`. `IntentBuilder_` builds the launch intent from a context or a support
 * fragment, and `startForResult` routes the result to whichever one started it. `beans_` is a
 * per-instance map behind `getBean` and `putBean`.
 */
package com.weldaro.rider.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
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

public final class RecevingQualificationSuccessDialog_
    extends RecevingQualificationSuccessDialog
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // `replaceNotifier` returns the notifier that was active, so it can be put back once this
        // activity has registered itself with its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent `onCreate` reads the qualification name, and this must happen before the
        // layout below triggers `initViews`.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here goes through the overridden `setContentView`, which fires
        // `onViewChanged` and so binds the views.
        setContentView(R.layout.dwd_receiving_qualification_success_dialog);
    }

    @SuppressLint("ResourceType")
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
        // Every way of setting the content view rebinds the views and calls `initViews` again.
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

    public static RecevingQualificationSuccessDialog_ .IntentBuilder_ intent(Context context) {
        return new RecevingQualificationSuccessDialog_ .IntentBuilder_(context);
    }

    public static RecevingQualificationSuccessDialog_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new RecevingQualificationSuccessDialog_ .IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_ .get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the layout lacks that id; the null checks below let a
        // missing button be skipped.
        textView = hasViews.internalFindViewById(R.id.dwd_text);
        View view_later_to_say = hasViews.internalFindViewById(R.id.dwd_later_to_say);
        View view_come_to_work = hasViews.internalFindViewById(R.id.dwd_come_to_work);
        if (view_later_to_say!= null) {
            view_later_to_say.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RecevingQualificationSuccessDialog_ .this.onClick(view);
                }

            });
        }
        if (view_come_to_work!= null) {
            view_come_to_work.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RecevingQualificationSuccessDialog_ .this.onClick(view);
                }

            });
        }
        // Called last, after `textView` has been bound, since `initViews` writes to it.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecevingQualificationSuccessDialog_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecevingQualificationSuccessDialog_ .class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so results can be
         * sent back to it.
         */
        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), RecevingQualificationSuccessDialog_ .class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result through its own `startActivityForResult`. An Activity
            // context uses `ActivityCompat` with any options set on the builder. Any other context
            // cannot receive a result, so it just starts the activity and `requestCode` is unused.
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
