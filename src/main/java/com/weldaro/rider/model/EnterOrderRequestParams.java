/*
 * Gathers the parameters of one order-entry request as public fields. These are platform,
 * transporter, shop, order and group identifiers, reason and distance codes, and a position as int
 * lat and lng.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class EnterOrderRequestParams implements Serializable {
    private static final long serialVersionUID = 1L;

    public String expressCode;
    public int recordType;
    public String platformId;
    public String transporterId;
    public String transporterType;
    public String platformId1;
    public String extraParams;
    public String shopId;
    public int overDistanceCode;
    public String distanceReasonId;
    public String points;
    public int ignoreWaybillStatus;
    public int lat;
    public int lng;
    public String orderId;
    public String groupId;
    public int orderType;
}
