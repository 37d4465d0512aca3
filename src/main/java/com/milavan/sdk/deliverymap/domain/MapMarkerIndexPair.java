package com.milavan.sdk.deliverymap.domain;

/** An order group with the index of its marker (and page) on the map. */
public class MapMarkerIndexPair {
    public OrderGroup orderGroup;
    public int position;

    public MapMarkerIndexPair(OrderGroup orderGroup, int position) {
        this.orderGroup = orderGroup;
        this.position = position;
    }
}
