package com.milavan.sdk.common.base.adapter;

/** A plain divider row of an order list. */
public class DividerItem implements IOrderItem {

    /** A divider is never selected. */
    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean checked) {
    }
}
