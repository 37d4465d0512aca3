/*
 * Adds view binding and a builder to CommonWeexContainerFragment. onCreate registers this object
 * on its own OnViewChangedNotifier, and onCreateView keeps the inflated view. onViewCreated then
 * fires the notifier, whose onViewChanged looks up the root layout, container and progress bar by
 * id and then runs initViews. onDestroyView drops every bound view so none outlives the view
 * hierarchy.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.weldaro.rider.R;
import com.weldaro.rider.weex.container.CommonWeexContainer;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonWeexContainerFragment_
    extends CommonWeexContainerFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener uses the notifier that is current at the time. Swapping in
        // onViewChangedNotifier_ around init_ makes the registration land on this fragment's own
        // notifier, and the previous notifier is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView_ is null.
        // Because the cast is unchecked, a wrong view type fails at the caller's own cast.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent class returns no view, fragment_weex_common is inflated so that the id
        // lookups have a view to search.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_weex_common, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        rootLayout = null;
        weexContainer = null;
        progressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so views are bound and initViews starts only once the
        // base class has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CommonWeexContainerFragment_.FragmentBuilder_ builder() {
        return new CommonWeexContainerFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T >
    T getBean(Class<T> clazz) {
        // Returns null for a class that was never put. putBean replaces any earlier bean stored
        // under the same class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >
    void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.dwd_root_layout));
        weexContainer = ((CommonWeexContainer) hasViews.internalFindViewById(R.id.dwd_weex_container));
        // progressBar may be null, since every use of it is null-checked. initViews, however,
        // needs the container lookup to have succeeded.
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress));
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CommonWeexContainerFragment_.FragmentBuilder_, CommonWeexContainerFragment>
    {


        @Override
        public CommonWeexContainerFragment build() {
            // build returns this subclass carrying the builder's argument bundle, which is where
            // onCreate later reads bundleUrl.
            CommonWeexContainerFragment_ fragment_ = new CommonWeexContainerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
