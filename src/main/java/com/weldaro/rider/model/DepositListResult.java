/*
 * One page of DepositItemResult entries, with the current page number and the total page count.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class DepositListResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<DepositItemResult> list;
    public int currentPage;
    public int pageCount;
}
