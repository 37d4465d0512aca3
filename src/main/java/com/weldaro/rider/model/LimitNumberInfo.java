/*
 * Nine int limits and flags; being primitives, each reads 0 when unset, so a zero cannot be told
 * apart from a missing value.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class LimitNumberInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int celling;
    public int type;
    public int isNewComer;
    public int usableMaxOrderCelling;
    public int usableMinOrderCelling;
    public int recommendMinOrderCelling;
    public int minOrderCelling;
    public int maxOrderCelling;
    public int advisalbeOrderCelling;
}
