/*
 * Four int order counts, each reading 0 on a new instance until assigned.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class KnightOrdersNum implements Serializable {
    private static final long serialVersionUID = 1L;

    public int ordinaryOrder;
    public int koubeiOrder;
    public int seniorOrder;
    public int otherOrder;
}
