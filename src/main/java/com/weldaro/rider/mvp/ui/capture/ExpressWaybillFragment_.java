/*
 * Extends the waybill fragment with view inflation, view binding and click wiring through the
 * AndroidAnnotations runtime. onCreate registers this fragment with its own OnViewChangedNotifier,
 * and onCreateView inflates the layout. onViewCreated then fires that notifier, which calls
 * onViewChanged to look up each view by id, attach the click listeners and finally run initViews.
 * onDestroyView drops the view references and sets viewDestroyed_. While that flag is set, the
 * guarded input and counter methods return early, so presenter calls that arrive without a view do
 * nothing.
 */
package com.weldaro.rider.mvp.ui.capture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates fragment_milavan_waybill, binds the view fields and wires the clicks. Create instances
 * through builder() so this subclass is the one used.
 */
public final class ExpressWaybillFragment_ extends ExpressWaybillFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Starts true, so the guarded methods do nothing from construction until onCreateView produces
     * a view.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_, so registerOnViewChangedListener
        // attaches this fragment to its own notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists. A lookup for an id absent from the layout also returns
        // null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout returned by the superclass takes precedence. fragment_milavan_waybill is used
        // only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_milavan_waybill, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All bound views are cleared so the fragment keeps no reference to the detached view
        // tree. The flag, set last, makes the guarded methods skip from here on.
        contentView_ = null;
        enterButton = null;
        waybillNumberEditText = null;
        listView = null;
        clearInputView = null;
        enteredNumView = null;
        preparedNumView = null;
        rightText = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after onCreateView has set contentView_, which is why initViews
        // can rely on the fields assigned in onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creates a builder for this fragment.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings({
            "unchecked",
            "SameParameterValue"
    })
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for any class never stored through putBean.
        return (T) beans_.get(beanClass);
    }

    @SuppressWarnings({
            "unchecked",
            "SameParameterValue"
    })
    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if its id is missing from the inflated layout. Only root_view
        // and clear_input are null-checked before use.
        enterButton = (TextView) hasViews.internalFindViewById(R.id.enter);
        waybillNumberEditText = (EditText) hasViews.internalFindViewById(R.id.dwd_waybill_number);
        listView = (ListView) hasViews.internalFindViewById(R.id.list_view);
        clearInputView = (View) hasViews.internalFindViewById(R.id.clear_input);
        enteredNumView = (TextView) hasViews.internalFindViewById(R.id.num_entered);
        preparedNumView = (TextView) hasViews.internalFindViewById(R.id.num_order_prepared);
        rightText = (TextView) hasViews.internalFindViewById(R.id.dwd_title2);
        View view_root_view = hasViews.internalFindViewById(R.id.root_view);
        if (view_root_view != null) {
            view_root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpressWaybillFragment_.this.onClick(view);
                }
            });
        }
        if (clearInputView != null) {
            clearInputView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpressWaybillFragment_.this.onClick(view);
                }
            });
        }
        // Runs last so the listeners it installs find every view field already bound.
        initViews();
    }

    @Override
    public void clearFocus() {
        // Like the counter setters below, this skips once onDestroyView has nulled
        // waybillNumberEditText.
        if (viewDestroyed_) {
            return;
        }
        super.clearFocus();
    }

    @Override
    public void freezeInput() {
        if (viewDestroyed_) {
            return;
        }
        super.freezeInput();
    }

    @Override
    public void clearInput() {
        if (viewDestroyed_) {
            return;
        }
        super.clearInput();
    }

    @Override
    public void setEnteredOrderNum(int totalNum) {
        if (viewDestroyed_) {
            return;
        }
        super.setEnteredOrderNum(totalNum);
    }

    @Override
    public void setPreparedOrderNum(int totalNum) {
        if (viewDestroyed_) {
            return;
        }
        super.setPreparedOrderNum(totalNum);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ExpressWaybillFragment> {

        /**
         * Builds this subclass rather than the base fragment, so views are inflated and bound.
         * Arguments collected on the builder become the fragment's arguments.
         */
        @Override
        public ExpressWaybillFragment build() {
            ExpressWaybillFragment_ fragment_ = new ExpressWaybillFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
