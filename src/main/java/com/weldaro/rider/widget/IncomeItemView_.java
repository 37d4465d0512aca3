/*
 * Inflates the income-row layout into the view itself and binds IncomeItemView's view fields
 * through the AndroidAnnotations notifier. Construction registers this instance as its own change
 * listener. onFinishInflate then inflates the layout once and triggers onViewChanged, which looks
 * up each child by id. The build factories run that step at once, so a view made in code is usable
 * as soon as build returns, while an XML-inflated view gets it from the framework's own
 * onFinishInflate call.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.weldaro.rider.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IncomeItemView_
    extends IncomeItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated twice when onFinishInflate is called by both build and
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IncomeItemView_(Context context) {
        super(context);
        init_();
    }

    public IncomeItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static IncomeItemView build(Context context) {
        IncomeItemView_ instance = new IncomeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dwd_order_details_income_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only long enough to register the listener, then
        // restores the previous notifier so registrations made elsewhere still go to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the field's type must match the view found at that id, or the mismatch
        // surfaces as a ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    public static IncomeItemView build(Context context, AttributeSet attrs) {
        IncomeItemView_ instance = new IncomeItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation; an id missing from the layout leaves its field null.
        incomeNameView = hasViews.internalFindViewById(R.id.dwd_income_name_view);
        arrowView = hasViews.internalFindViewById(R.id.dwd_income_arrow_view);
        incomeView = hasViews.internalFindViewById(R.id.dwd_income_view);
        incomeDottedLineView = hasViews.internalFindViewById(R.id.dwd_income_dotted_line_view);
        incomeLineView = hasViews.internalFindViewById(R.id.dwd_income_line_view);
        detailsLayout = hasViews.internalFindViewById(R.id.dwd_income_details_layout);
        incomeItemLayout = hasViews.internalFindViewById(R.id.dwd_income_item_layout);
        detailsLineView = hasViews.internalFindViewById(R.id.dwd_child_income_details_line_view);
    }

}
