/*
 * Inflates the income-category layout into the view itself and binds IncomeTypeItemView's view
 * fields through the AndroidAnnotations notifier. The constructor registers this instance as a
 * listener. onFinishInflate then inflates the layout once and calls onViewChanged, which finds
 * each child by id. The build factories call onFinishInflate at once, so views created in code
 * have their fields bound before setValue or setDetails is called.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.weldaro.rider.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IncomeTypeItemView_
    extends IncomeTypeItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate is called by both build and the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IncomeTypeItemView_(Context context) {
        super(context);
        init_();
    }

    public IncomeTypeItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static IncomeTypeItemView build(Context context) {
        IncomeTypeItemView_ instance = new IncomeTypeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dwd_order_incomes_type_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is restored right after registration, so only this instance's
        // notifier holds this listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the field's type must match the view found at that id, or a
        // ClassCastException surfaces at the assignment.
        return ((T) findViewById(id));
    }

    public static IncomeTypeItemView build(Context context, AttributeSet attrs) {
        IncomeTypeItemView_ instance = new IncomeTypeItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields for ids absent from the layout stay null, and later calls that use them would
        // fail.
        incomeLineView = hasViews.internalFindViewById(R.id.dwd_income_type_line_view);
        incomeTypeView = hasViews.internalFindViewById(R.id.dwd_income_type_msg_view);
        doubtView = hasViews.internalFindViewById(R.id.dwd_income_type_doubt_view);
        incomeTipView = hasViews.internalFindViewById(R.id.dwd_income_type_tip_view);
        incomeListView = hasViews.internalFindViewById(R.id.dwd_income_list_layout);
    }

}
