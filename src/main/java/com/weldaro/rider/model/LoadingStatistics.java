/*
 * Record of a loading_id and adType with a long timestamp and a cityId string.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class LoadingStatistics implements Serializable {
    private static final long serialVersionUID = 1L;

    public int loading_id;
    public int adType;
    public long timestamp;
    public String cityId;
}
