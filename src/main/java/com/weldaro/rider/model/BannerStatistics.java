/*
 * One banner event record: location, banner id and a long timestamp.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class BannerStatistics implements Serializable {
    private static final long serialVersionUID = 1L;

    public int location;
    public int banner_id;
    public long timestamp;
}
