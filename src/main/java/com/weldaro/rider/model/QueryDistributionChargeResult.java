/*
 * Single double distributionFee, 0.0 on a new instance until assigned.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class QueryDistributionChargeResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public double distributionFee;
}
