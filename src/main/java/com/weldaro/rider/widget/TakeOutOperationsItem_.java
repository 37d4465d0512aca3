/*
 * Subclass that inflates the item's layout into itself on the first onFinishInflate and binds the
 * four view fields the base class uses. Each constructor registers this object as a listener on
 * its own OnViewChangedNotifier. Inflation then notifies that notifier, which calls onViewChanged
 * to look the views up by id. The build factories call onFinishInflate straight away, so an item
 * created in code is ready to use on return.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.weldaro.rider.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TakeOutOperationsItem_ extends TakeOutOperationsItem implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public TakeOutOperationsItem_(Context context) {
        super(context);
        init_();
    }

    public TakeOutOperationsItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Use this rather than the constructor when creating the item in code, since the constructor
     * alone leaves the view fields null.
     */
    public static TakeOutOperationsItem build(Context context) {
        TakeOutOperationsItem_ instance = new TakeOutOperationsItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TakeOutOperationsItem build(Context context, AttributeSet attrs) {
        TakeOutOperationsItem_ instance = new TakeOutOperationsItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override public void onFinishInflate() {
        // Guards against inflating the layout a second time if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dwd_take_out_operation_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register on it, then restores the
        // previous one so the registration lands only on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast directly, so a missing id leaves that field null and a view of the
        // wrong type throws ClassCastException here.
        timeView = (TextView) hasViews.internalFindViewById(R.id.dwd_take_out_operation_time_view);
        textView = (TextView) hasViews.internalFindViewById(R.id.dwd_take_out_operation_text_view);
        tipsView = (TextView) hasViews.internalFindViewById(R.id.dwd_take_out_operation_tips_view);
        bottomLineView = (View) hasViews.internalFindViewById(R.id.dwd_bottom_line_view);
    }

}
