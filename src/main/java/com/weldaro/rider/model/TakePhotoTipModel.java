/*
 * Serializable photo-tip data: order id, type and platform, from, operationStatus, channelName,
 * btnId, tip text and an int imageId.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class TakePhotoTipModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String orderId;
    public int orderType;
    public int platformId;
    public String from;
    public int operationStatus;
    public String channelName;
    public String btnId;
    public String tip;
    public int imageId;
}
