package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.weldaro.rider.ui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.weldaro.rider.ui.widget.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text wheel for picking one entry of a list (banks, districts, waybill companies). It loops
 * unless setNotLoop is called; the listener hears each new position.
 */
public class LoopView extends WheelView {

    public interface LoopListener {
        void onItemSelect(int item);
    }

    public LoopView(Context context) {
        super(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to a looping wheel at the first position. */
    public void init() {
        setCyclic(true);
        setCurrentItem(0);
    }

    /** Drops the items and the listener, so the wheel can be filled again. */
    public void reset() {
        setOnItemSelectedListener(null);
        setAdapter(null);
        init();
    }

    public void setNotLoop() {
        setCyclic(false);
    }

    public void setArrayList(List items) {
        setAdapter(new ArrayWheelAdapter<Object>(new ArrayList<Object>(items)));
    }

    public void setPosition(int position) {
        setCurrentItem(position);
    }

    public void setListener(OnItemSelectedListener listener) {
        setOnItemSelectedListener(listener);
    }

    public void setListener(final LoopListener listener) {
        setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                listener.onItemSelect(index);
            }
        });
    }
}
