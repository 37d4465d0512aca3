/*
 * Plain mutable bean for one map annotation: every field is private with a getter and a setter,
 * and getTitle and getSnippet map aoiName and aoiId onto the marker text. Through subItems an item
 * can hold child AnnotationItem objects, forming a tree whose depth nothing here limits. No setter
 * validates its input, so counts can be negative, and latLng, card and subItems stay null until
 * set.
 */
package com.weldaro.rider.ordermap.bean;

import com.amap.api.maps.model.LatLng;
import com.milavan.foundation.base.ICard;

import java.util.List;

/**
 * One marker of the order map: an AOI group (level 0) or one of its sub-points (level 1), with the
 * group's taking/delivering, urged, timed-out and near-timeout counts, its position, the card it
 * stands for, its sub-items (custom groups) and the measured marker size.
 */
public class AnnotationItem {

    private String aoiId;
    private String aoiName;
    private String groupId;
    /**
     * A plain int; nothing here keeps it to the level values named in the class comment.
     */
    private int level;
    /**
     * The six counts are independent ints; none is derived from another or summed here.
     */
    private int aoiCollectNum;
    private int aoiDeliveryNum;
    private int cuiLanNum;
    private int cuiPaiNum;
    private int outTimeNum;
    private int halfHourNum;
    /**
     * AMap LatLng position of the marker; it stays null until setLatLng is called.
     */
    private LatLng latLng;
    private ICard card;
    /**
     * setSubItems stores the list reference as given and getSubItems returns it as-is, so changes
     * made through either reference are shared.
     */
    private List<AnnotationItem> subItems;
    /**
     * Both marker sizes stay 0 until set; nothing in this class measures the marker itself.
     */
    private int markerWidth;
    private int markerHeight;

    /** Marker title of the annotation: its AOI name. */
    public String getTitle() {
        return aoiName;
    }

    /** Marker snippet of the annotation: its AOI id. */
    public String getSnippet() {
        return aoiId;
    }

    public String getAoiId() {
        return aoiId;
    }

    public void setAoiId(String aoiId) {
        this.aoiId = aoiId;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAoiCollectNum() {
        return aoiCollectNum;
    }

    public void setAoiCollectNum(int aoiCollectNum) {
        this.aoiCollectNum = aoiCollectNum;
    }

    public int getAoiDeliveryNum() {
        return aoiDeliveryNum;
    }

    public void setAoiDeliveryNum(int aoiDeliveryNum) {
        this.aoiDeliveryNum = aoiDeliveryNum;
    }

    public int getCuiLanNum() {
        return cuiLanNum;
    }

    public void setCuiLanNum(int cuiLanNum) {
        this.cuiLanNum = cuiLanNum;
    }

    public int getCuiPaiNum() {
        return cuiPaiNum;
    }

    public void setCuiPaiNum(int cuiPaiNum) {
        this.cuiPaiNum = cuiPaiNum;
    }

    public int getOutTimeNum() {
        return outTimeNum;
    }

    public void setOutTimeNum(int outTimeNum) {
        this.outTimeNum = outTimeNum;
    }

    public int getHalfHourNum() {
        return halfHourNum;
    }

    public void setHalfHourNum(int halfHourNum) {
        this.halfHourNum = halfHourNum;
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

    public List<AnnotationItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<AnnotationItem> subItems) {
        this.subItems = subItems;
    }

    public int getMarkerWidth() {
        return markerWidth;
    }

    public void setMarkerWidth(int markerWidth) {
        this.markerWidth = markerWidth;
    }

    public int getMarkerHeight() {
        return markerHeight;
    }

    public void setMarkerHeight(int markerHeight) {
        this.markerHeight = markerHeight;
    }
}
