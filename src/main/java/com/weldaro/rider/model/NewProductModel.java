/*
 * Pairs newProductId with newProductOpenTip, both strings and null until assigned.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class NewProductModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String newProductId;
    public String newProductOpenTip;
}
