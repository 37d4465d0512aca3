package com.weldaro.rider.ui.widget.pickerview.adapter;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T item);
}
