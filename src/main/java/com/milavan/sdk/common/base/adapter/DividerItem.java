package com.milavan.sdk.common.base.adapter;

/** A plain divider row of an order list. */
public class DividerItem implements IOrderItem {
}
