/*
 * Concrete subclass of MessageFragment that inflates fragment_message and looks up its root
 * layout, web container, progress bar and nav bar. In onCreate it registers itself on its own
 * notifier, which onViewCreated fires. That calls onViewChanged, which assigns the fields and then
 * calls initViews. There are no click listeners here. onDestroyView nulls the fields again, and
 * FragmentBuilder_ always builds this subclass with the builder's arguments.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.weldaro.phone.android.mobilesdk.common_weex.view.WeexNavBar;
import com.weldaro.rider.R;
import com.weldaro.rider.weex.container.MessageWeexContainer;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageFragment_ extends MessageFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public MessageFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped only around init_ and super.onCreate, so registration
        // lands on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MessageFragment_.FragmentBuilder_ builder() {
        return new MessageFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_message only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_message, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass finishes, so onViewChanged can find views under contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Null before the view exists or after it is destroyed.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Missing keys yield null; the cast is unchecked.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references so the destroyed layout is not held; getBundleUrl in the base
        // checks weexContainer for null.
        contentView_ = null;
        rootLayout = null;
        rootView = null;
        weexContainer = null;
        progressBar = null;
        navBar = null;
    }

    public void onViewChanged(HasViews hasViews) {
        rootLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.dwd_root_layout));
        weexContainer = ((MessageWeexContainer) hasViews.internalFindViewById(R.id.dwd_weex_container));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress));
        navBar = ((WeexNavBar) hasViews.internalFindViewById(R.id.nav_bar));
        // initViews reads navBar, rootView and weexContainer, so it must follow these assignments;
        // a missing id there would throw.
        rootView = rootLayout;
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MessageFragment_.FragmentBuilder_, MessageFragment>
    {


        @Override
        public MessageFragment build() {
            // Building the subclass ensures the view binding above happens.
            MessageFragment_ fragment_ = new MessageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
