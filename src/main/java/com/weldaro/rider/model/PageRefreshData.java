package com.weldaro.rider.model;

/**
 * Compare from with equals. null means no source page was given.
 */
public class PageRefreshData {

    /**
     * 页面来源
     * order : 新订单页面
     * unbound : 未绑单页面
     */
    public String from;

}
