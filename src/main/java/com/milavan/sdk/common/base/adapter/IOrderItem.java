package com.milavan.sdk.common.base.adapter;

/** A row of an order list: an order, a group row or a divider. */
public interface IOrderItem {

    /** The list's local selection of the row (for batch actions). */
    boolean isChecked();

    void setChecked(boolean checked);
}
