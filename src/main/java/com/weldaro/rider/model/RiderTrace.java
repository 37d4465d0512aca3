/*
 * arriveTm and leaveTm are long values while status and user_id are strings.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class RiderTrace implements Serializable {
    private static final long serialVersionUID = 1L;

    public String orderId;
    public String status;
    public long arriveTm;
    public long leaveTm;
    public String user_id;
}
