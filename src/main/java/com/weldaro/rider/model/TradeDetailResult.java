/*
 * Serializable trade detail: cost, desc, helpStr and insTm strings plus the list of
 * TradeDetailItem rows.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class TradeDetailResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String cost;
    public String desc;
    public String helpStr;
    public List<TradeDetailItem> list;
    public String insTm;
}
