/*
 * Serializable holder for a list of PayItem entries, each a float payment price with a mailNo
 * string.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class PayModel implements Serializable {
    public List<PayItem> result;
    private static final long serialVersionUID = 1L;

    public static class PayItem implements Serializable {
        public float paymentPrice;
        public String mailNo;

    }
}
