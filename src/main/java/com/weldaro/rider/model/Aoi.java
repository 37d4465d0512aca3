package com.weldaro.rider.model;

import java.io.Serializable;

public class Aoi implements Serializable {
    private static final long serialVersionUID = 1L;

    public String siteId;
    public String siteName;
    public Collection<? extends ICard> orderList;
    public String aoiEtaText;
    public boolean isShowGroup;
}
