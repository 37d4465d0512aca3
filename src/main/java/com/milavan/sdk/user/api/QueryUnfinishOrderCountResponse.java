package com.milavan.sdk.user.api;

/**
 * Answer of QueryUnfinishOrderCountParam: how many pickup orders are unfinished.
 */
public class QueryUnfinishOrderCountResponse {
    public int count;
}
