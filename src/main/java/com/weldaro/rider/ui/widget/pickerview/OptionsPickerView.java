/*
 * Single-wheel picker dialog on BasePickerView: the constructor adds one WheelView spanning
 * contentLayout, setPicker gives it the items, and onConfirm reports the wheel's current index.
 * Call setPicker before setSelectOptions, because a new adapter resets the wheel to item 0 and the
 * index is normalized against the adapter's item count, so with no adapter yet any index becomes
 * 0.
 */
package com.weldaro.rider.ui.widget.pickerview;

import android.content.Context;
import android.widget.LinearLayout;

import com.milavan.pickview.BasePickerView;

import com.weldaro.rider.ui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.weldaro.rider.ui.widget.pickerview.lib.WheelView;

import java.util.ArrayList;

/**
 * Single-column options picker. Confirm gives the picked position to the
 * OnOptionsSelectListener; the second and third options are always 0.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelView options1View;
    private OnOptionsSelectListener onOptionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        options1View = new WheelView(context);
        // Zero width with weight 1 makes the wheel take all the horizontal space in contentLayout.
        contentLayout.addView(options1View, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setPicker(ArrayList<T> optionsItems) {
        options1View.setAdapter(new ArrayWheelAdapter<T>(optionsItems));
    }

    public void setCyclic(boolean cyclic) {
        options1View.setCyclic(cyclic);
    }

    public void setSelectOptions(int option1) {
        options1View.setCurrentItem(option1);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener onOptionsSelectListener) {
        this.onOptionsSelectListener = onOptionsSelectListener;
    }

    @Override
    protected void onConfirm() {
        if (onOptionsSelectListener != null) {
            // Only the first index is real; the other two are passed as 0.
            onOptionsSelectListener.onOptionsSelect(options1View.getCurrentItem(), 0, 0);
        }
    }
}
