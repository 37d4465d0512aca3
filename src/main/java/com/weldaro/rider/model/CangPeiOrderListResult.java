/*
 * One page of CangPeiOrderItem entries, together with the current page number and the total page
 * count.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class CangPeiOrderListResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int currentPage;
    public int pageCount;
    public List<CangPeiOrderItem> list;
}
