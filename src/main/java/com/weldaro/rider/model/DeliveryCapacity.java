/*
 * Holds owned and available capacities as two lists of CapacityDetail, plus a text description of
 * capacity.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class DeliveryCapacity implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<CapacityDetail> ownedCapacity;
    public String capacityDesc;
    public List<CapacityDetail> availableCapacity;
}
