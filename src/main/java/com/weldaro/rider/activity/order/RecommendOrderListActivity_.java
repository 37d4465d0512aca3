/*
 * Binds recyclerView and countDownView once the layout is set, then runs the parent's initView.
 * onCreate routes its listener to this instance's notifier before the parent's onCreate and
 * restores the previous notifier after it.
 */
package com.weldaro.rider.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.widget.gallery.SpeedRecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views of RecommendOrderListActivity and then runs its initView.
 */
public final class RecommendOrderListActivity_
        extends RecommendOrderListActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so initView runs only once the parent's creation
        // is done.
        setContentView(R.layout.activity_recommend_order_list);
    }

    @Override
    public <T
            extends View>T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Only the layout-id form of setContentView is overridden here, so a layout set from a View
     * object does not bind the fields or run initView.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((SpeedRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        countDownView = ((TextView) hasViews.internalFindViewById(R.id.countDownView));
        initView();
    }

}
