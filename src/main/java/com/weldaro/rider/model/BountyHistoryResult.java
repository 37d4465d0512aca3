/*
 * One page of RewardTask entries with the current page number and the page count.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class BountyHistoryResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<RewardTask> list;
    public int currentPage;
    public int pageCount;
}
