/*
 * Pairs shopName with residentTaskId, both strings and null until set.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ResidentNotifyModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String shopName;
    public String residentTaskId;
}
