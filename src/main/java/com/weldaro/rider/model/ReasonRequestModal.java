/*
 * Request fields as strings; reasonIds is a single String, not a list like ReasonResult's reasons.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ReasonRequestModal implements Serializable {
    private static final long serialVersionUID = 1L;

    public String orderId;
    public String shopId;
    public String reasonGroupId;
    public String reasonIds;
    public String reasonText;
}
