/*
 * One site's CangPeiOrderItem orders, with the site id and name, an eta text and a show-group
 * flag.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class Aoi implements Serializable {
    private static final long serialVersionUID = 1L;

    public String siteId;
    public String siteName;
    public List<CangPeiOrderItem> orderList;
    public String aoiEtaText;
    public boolean isShowGroup;
}
