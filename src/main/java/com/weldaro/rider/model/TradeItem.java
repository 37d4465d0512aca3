/*
 * Serializable trade entry with an int tradeType and string money, name, date, id, templateType,
 * subtitle and history.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class TradeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int tradeType;
    public String tradeMoney;
    public String tradeName;
    public String tradeDate;
    public String tradeId;
    public String templateType;
    public String subtitle;
    public String history;
}
