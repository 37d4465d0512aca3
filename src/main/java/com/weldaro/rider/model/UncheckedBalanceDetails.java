package com.weldaro.rider.model;

import java.io.Serializable;

/**
 * Serializable breakdown of three double amounts: distributionFee, reward and other.
 */
public class UncheckedBalanceDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    public double distributionFee;
    public double reward;
    public double other;
}
