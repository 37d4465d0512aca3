/*
 * Holds a list of strings named naviAoiIds, with a plain getter and setter.
 */
package com.weldaro.rider.ordermap.bean;

import java.util.List;

public class NaviAoiBean {

    private static final long serialVersionUID = 1L;
    private List<String> naviAoiIds;

    public List<String> getNaviAoiIds() {
        return naviAoiIds;
    }

    public void setNaviAoiIds(List<String> naviAoiIds) {
        this.naviAoiIds = naviAoiIds;
    }
}
