/*
 * Serializable holder for a list of AoiBean records; the getter returns the stored list itself and
 * the setter replaces it.
 */
package com.weldaro.rider.ordermap.bean;

import java.io.Serializable;
import java.util.List;

public class AoiResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<AoiBean> aoiInfoList;

    public List<AoiBean> getAoiInfoList() {
        return aoiInfoList;
    }

    public void setAoiInfoList(List<AoiBean> aoiInfoList) {
        this.aoiInfoList = aoiInfoList;
    }
}
