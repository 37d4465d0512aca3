/*
 * Subclass of OrderDetailIncActivity that binds its views through an AndroidAnnotations
 * view-change notifier and provides intent builders to start it. onCreate makes its own notifier
 * current while it registers itself and runs the parent's onCreate, then puts the previous
 * notifier back and sets the layout. Each setContentView call fires the notifier, and its
 * onViewChanged looks up the close icon and the list view and then calls initViews. A class-keyed
 * map holds beans.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderDetailIncActivity_ extends OrderDetailIncActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public OrderDetailIncActivity_()
    {
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onCreate(Bundle bundle)
    {
        // replaceNotifier returns the notifier it replaces. init_ therefore registers this
        // activity on onViewChangedNotifier_, and the old notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Setting the layout after the swap triggers onViewChanged, so the view fields are set
        // only from this point on.
        setContentView(R.layout.dwd_label_instruction);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    public <T> T getBean(Class<T> c)
    {
        // Unchecked cast; returns null for a class that was never put.
        return (T) beans_.get(c);
    }

    public <T> void putBean(Class<T> c, T o)
    {
        beans_.put(c, o);
    }

    public void onViewChanged(HasViews hasviews)
    {
        // If the current layout lacks either id, findViewById leaves that field null before
        // initViews runs.
        labelclose = (ImageView)hasviews.internalFindViewById(R.id.dwd_label_close);
        listView = (ListView)hasviews.internalFindViewById(R.id.dwd_list_view);
        initViews();
    }

    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    // 内部类IntentBuilder_
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context)
        {
            super(context, OrderDetailIncActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The Intent is built from the fragment's host activity, and the fragment is kept so
            // the result goes back to it.
            super(fragment.getActivity(), OrderDetailIncActivity_.class);
            fragmentSupport_ = fragment;
        }

        public PostActivityStarter startForResult(int i)
        {
            // Launch order: the fragment if one was given, otherwise an Activity context with the
            // request code and options, otherwise a plain start with no result, because a
            // non-Activity context cannot receive one.
            if (fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, i);
            } else
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            } else
            {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }

}
