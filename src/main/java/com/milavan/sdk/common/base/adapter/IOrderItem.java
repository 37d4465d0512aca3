package com.milavan.sdk.common.base.adapter;

/** A row of an order list: an order, a group row or a divider. */
public interface IOrderItem {
}
