/*
 * Groups the values an express capture step carries: platform, transporter, shop, order, station,
 * warehouse, employee and company identifiers and names, plus channel, title and extra message.
 * Three int fields, scanType, captureType and jumpFrom, hold codes, and every other field is a
 * String.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ExpressCaptureBundle implements Serializable {
    private static final long serialVersionUID = 1L;

    public String platformName;
    public String platformId;
    public String preparedOrderNum;
    public String transporterId;
    public String transporterType;
    public String channel;
    public String orderType;
    public String shopId;
    public String orderId;
    public String groupId;
    public String title;
    public int scanType;
    public String stationId;
    public String stationName;
    public String warehouseId;
    public String warehouseName;
    public String employeeNo;
    public String extraMsg;
    public int captureType;
    public int jumpFrom;
    public String waybillNo;
    public String companyId;
    public String companyName;
}
