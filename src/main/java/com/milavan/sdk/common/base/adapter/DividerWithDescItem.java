package com.milavan.sdk.common.base.adapter;

/** A divider row with a caption (e.g. "signed orders"). */
public class DividerWithDescItem implements IOrderItem {

    private final String desc;

    public DividerWithDescItem(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /** A divider is never selected. */
    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean checked) {
    }
}
