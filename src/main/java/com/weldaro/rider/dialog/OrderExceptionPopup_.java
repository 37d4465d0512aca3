/*
 * Binds the popup's views for the annotated OrderExceptionPopup. onCreate installs this instance's
 * notifier, registers the activity as a view-change listener and runs the parent onCreate. It then
 * restores the previous notifier and sets the layout. Each setContentView overload fires the
 * notifier, and onViewChanged looks up the four row views, assigns the fields and calls initViews.
 */
package com.weldaro.rider.dialog;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.weldaro.rider.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderExceptionPopup_
        extends OrderExceptionPopup
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaces, and that notifier is restored once the
        // parent onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must happen while this instance's notifier is current, so the listener is
        // attached to it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the overridden setContentView then triggers
        // onViewChanged.
        setContentView(R.layout.dwd_order_exception_popup);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so findViewById in onViewChanged can
        // see the new views.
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

    private static OrderExceptionPopupBuilder createForContext(Context context) {
        return new OrderExceptionPopupBuilder(context);
    }

    private static OrderExceptionPopupBuilder createForFragment(Fragment fragment) {
        return new OrderExceptionPopupBuilder(fragment);
    }

    private static OrderExceptionPopupBuilder createForSupportFragment(android.support.v4.app.Fragment fragment) {
        return new OrderExceptionPopupBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        customerRefuseView = hasViews.findViewById(R.id.dwd_customer_refuse_view);
        cancelOrderView = hasViews.findViewById(R.id.dwd_cancel_order_view);
        notContactCustomerView = hasViews.findViewById(R.id.dwd_not_contact_customer_view);
        cancelView = hasViews.findViewById(R.id.dwd_cancel_view);
        // Runs only after all four fields are assigned, so initViews sets listeners on the views
        // just found.
        initViews();
    }

}
