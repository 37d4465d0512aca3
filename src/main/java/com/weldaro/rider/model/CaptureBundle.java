/*
 * Groups the values one capture step carries, mostly as strings, plus an int type number and a
 * flag that hides tab switching.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class CaptureBundle implements Serializable {
    private static final long serialVersionUID = 1L;

    public int typeNumber;
    public String tabName;
    public String orderId;
    public String platformId;
    public String orderType;
    public String title;
    public String channel;
    public String customerAddress;
    public String shopAddress;
    public String companyId;
    public boolean hideSwitchTab;
    public String groupId;
}
