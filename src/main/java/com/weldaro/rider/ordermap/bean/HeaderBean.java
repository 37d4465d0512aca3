/*
 * Serializable model for one list header on the order map, holding its kind, order filter, title
 * and description, two counts, a map position, an aoi id, an expanded flag and the ICard it
 * belongs to. Fields are package-private and all accessors are plain reads and writes with no
 * checks.
 */
package com.weldaro.rider.ordermap.bean;

import com.amap.api.maps.model.LatLng;
import com.milavan.foundation.base.ICard;
import com.weldaro.rider.ordermap.enums.HeaderType;
import com.weldaro.rider.ordermap.enums.OrderType;

import java.io.Serializable;

public class HeaderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to COMMON and OrderType ALL, so a header built without calling these setters counts
     * as a common header for all orders.
     */
    HeaderType headerType = HeaderType.COMMON;

    OrderType orderType = OrderType.ALL;

    String title;

    String des;

    int lanNum;

    int paiNum;

    /**
     * Stays null until setLatLng is called.
     */
    LatLng latLng;

    String aoiId;

    /**
     * Starts false, so a new header is collapsed.
     */
    boolean expand;

    /**
     * The card this header was built from; getCard returns the same instance that was set.
     */
    ICard card;

    public String getAoiId() {
        return aoiId;
    }

    public void setAoiId(String aoiId) {
        this.aoiId = aoiId;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public HeaderType getHeaderType() {
        return headerType;
    }

    public void setHeaderType(HeaderType headerType) {
        this.headerType = headerType;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getLanNum() {
        return lanNum;
    }

    public void setLanNum(int lanNum) {
        this.lanNum = lanNum;
    }

    public int getPaiNum() {
        return paiNum;
    }

    public void setPaiNum(int paiNum) {
        this.paiNum = paiNum;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public ICard getCard() {
        return card;
    }

    public void setCard(ICard card) {
        this.card = card;
    }

}
