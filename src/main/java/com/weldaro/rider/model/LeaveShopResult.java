/*
 * Holds successIds as a single string rather than a list, plus successText.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class LeaveShopResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public String successIds;
    public String successText;
}
