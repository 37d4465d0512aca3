/*
 * Holds one capacity entry: a type code, a status code, and the status as readable text.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class CapacityDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public int capacityType;
    public String capacityStatusDesc;
    public int capacityStatus;
}
