/*
 * Binds the views of MainWeexPersonalFragment and runs its initViews once a view exists. A
 * notifier installed during onCreate lets init_ register this fragment as its listener.
 * onCreateView keeps the root view, and onViewCreated fires the notifier, so onViewChanged binds
 * the root layout, container and progress bar and then calls initViews. onDestroyView clears those
 * fields, and FragmentBuilder_ produces instances carrying its arguments.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.weldaro.rider.R;
import com.weldaro.rider.weex.container.PersonalWeexContainer;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainWeexPersonalFragment_ extends MainWeexPersonalFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public MainWeexPersonalFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View internalFindViewById(int i)
    {
        // There is no root view before the view is created or after it is destroyed, so any id
        // lookup returns null then.
        if (contentView_ == null)
        {
            return null;
        } else
        {
            return contentView_.findViewById(i);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // A view from the base takes priority. Only when the base returns null is
        // fragment_main_personal inflated, left unattached for the fragment manager to add.
        contentView_ = super.onCreateView(inflater, container, bundle);
        if (contentView_ == null)
        {
            contentView_ = inflater.inflate(R.layout.fragment_main_personal, container, false);
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropping these references releases the destroyed view tree. It also makes getBundleUrl
        // return null until the next onViewChanged.
        contentView_ = null;
        rootLayout = null;
        weexContainer = null;
        progressBar = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Notifying here, after the base call, rebinds the fields and reruns initViews each time
        // the fragment gets a new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> beanClass)
    {
        return (T)beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean)
    {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews views)
    {
        rootLayout = (ViewGroup)views.internalFindViewById(R.id.dwd_root_layout);
        weexContainer = (PersonalWeexContainer)views.internalFindViewById(R.id.dwd_weex_container);
        progressBar = (ProgressBar)views.internalFindViewById(R.id.progress);
        initViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MainWeexPersonalFragment>
    {

        public MainWeexPersonalFragment build()
        {
            // The instance is this subclass so that the binding above takes effect, and it
            // receives the builder's arguments.
            MainWeexPersonalFragment_ fragment = new MainWeexPersonalFragment_();
            fragment.setArguments(args);
            return fragment;
        }

        public FragmentBuilder_()
        {
        }
    }

}
