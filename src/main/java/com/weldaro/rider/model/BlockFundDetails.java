/*
 * Two blocked amounts as doubles: a goods fee and a risk fee.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class BlockFundDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    public double blockedGoodfee;
    public double blockedRiskfee;
}
