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
}
