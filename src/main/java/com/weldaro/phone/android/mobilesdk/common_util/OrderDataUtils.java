package com.weldaro.phone.android.mobilesdk.common_util;

import com.weldaro.rider.model.Aoi;

import java.util.List;

/**
 * Process-wide holder of the rider's in-progress orders grouped by AOI. Nothing in this version
 * fills it (the grouped processing list is not built), so readers get null and treat it as no data.
 */
public class OrderDataUtils {

    private static final OrderDataUtils INSTANCE = new OrderDataUtils();

    private volatile List<Aoi> aoiList;

    private OrderDataUtils() {
    }

    public static OrderDataUtils getInstance() {
        return INSTANCE;
    }

    public List<Aoi> getAoiList() {
        return aoiList;
    }
}
