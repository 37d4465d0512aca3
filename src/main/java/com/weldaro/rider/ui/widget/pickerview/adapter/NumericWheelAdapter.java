/*
 * Wheel items computed on the fly: index i shows minValue + i, so 1 to 12 gives 12 items and index
 * 0 shows 1.
 */
package com.weldaro.rider.ui.widget.pickerview.adapter;

/**
 * Wheel adapter over the whole numbers from minValue to maxValue.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        // An out-of-range index shows 0 rather than throwing.
        return 0;
    }

    @Override
    public int indexOf(Object item) {
        return ((Integer) item) - minValue;
    }
}
