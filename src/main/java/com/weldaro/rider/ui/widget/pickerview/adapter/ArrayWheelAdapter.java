package com.weldaro.rider.ui.widget.pickerview.adapter;

import java.util.ArrayList;

/**
 * Wheel adapter over a list; an index outside the list gives an empty text.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int indexOf(Object item) {
        return items == null ? -1 : items.indexOf(item);
    }
}
