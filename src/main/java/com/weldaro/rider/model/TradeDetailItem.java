/*
 * Serializable trade detail row: name, value and desc strings, int clickable and forward values,
 * an id, forwardUrl and burialPoint.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class TradeDetailItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String desc;
    public String name;
    public String value;
    public int clickable;
    public int forward;
    public String id;
    public String forwardUrl;
    public String burialPoint;
}
