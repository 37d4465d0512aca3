/*
 * Adds view binding and a builder to PickAssistantFragment. onCreate makes this fragment's own
 * notifier current while init_ registers the listener, then restores the previous one.
 * onCreateView keeps the root view, inflating fragment_hema_assistant if the superclass returns
 * none. onViewCreated notifies the listener, whose onViewChanged binds the five text views and
 * then calls initView. onDestroyView drops the root and view references.
 */
package com.weldaro.rider.mvp.ui.capture.hema.assistant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PickAssistantFragment_
    extends PickAssistantFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so the swap must surround init_;
        // restoring it afterwards leaves the caller's notifier unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Before onCreateView and after onDestroyView there is no root, so lookups return null.
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_hema_assistant, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the old view hierarchy be freed while the fragment
        // instance lives on.
        contentView_ = null;
        goodsNameView = null;
        goodsWeightView = null;
        goodsNumView = null;
        waybillNoView = null;
        goodsInfoView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PickAssistantFragment_.FragmentBuilder_ builder() {
        return new PickAssistantFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; a key that was never put returns null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        goodsNameView = ((TextView) hasViews.internalFindViewById(R.id.dwd_goods_name));
        goodsWeightView = ((TextView) hasViews.internalFindViewById(R.id.dwd_goods_weight));
        goodsNumView = ((TextView) hasViews.internalFindViewById(R.id.dwd_goods_num));
        waybillNoView = ((TextView) hasViews.internalFindViewById(R.id.dwd_waybill_no_view));
        goodsInfoView = ((TextView) hasViews.internalFindViewById(R.id.dwd_goods_info));
        // initView runs only after all five fields are bound, because setGoodsInfo writes to them.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PickAssistantFragment_.FragmentBuilder_, PickAssistantFragment>
    {


        @Override
        public PickAssistantFragment build() {
            // Creates the binding subclass, so view binding happens, while the declared return
            // type stays the base fragment.
            PickAssistantFragment_ fragment_ = new PickAssistantFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
