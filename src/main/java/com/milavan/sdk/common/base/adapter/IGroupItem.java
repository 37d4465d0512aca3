package com.milavan.sdk.common.base.adapter;

/** A group row of an order list; the adapter gives it the group view holder. */
public interface IGroupItem extends IOrderItem {
}
