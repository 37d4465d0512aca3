/*
 * One page of withdrawal items plus current page number and total page count.
 */
package com.weldaro.rider.model;

import java.util.List;

public class WithdrawalList {

    /**
     * 结果集分页
     */
    public List<WithdrawalItem> list;
    /**
     * 当前页
     */
    public int currentPage;
    /**
     * 总页数
     */
    public int pageCount;
}
