/*
 * Answers yes-or-no questions about a CangPeiOrderItem by checking its urge times, the thirdTagId
 * of each entry in labels, the tagId of each entry in tagsForApps, and its order time against the
 * clock. Each list scan returns true at the first match and false for a null or empty list. The
 * item itself must not be null.
 */
package com.milavan.component.util;

import com.weldaro.rider.model.CangPeiLabelInfo;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.ThirdWayTagShowApp;

import java.util.List;

public class PaiOrderHelper {

    /**
     * Both conditions must hold: a positive urge time and at least one matching label. The time
     * check runs first and short-circuits.
     */
    public static boolean showCuiPaiView(CangPeiOrderItem item) {
        if (!hasCuiPaiTime(item)) {
            return false;
        }

        return hasCuiPaiTag(item);
    }

    public static boolean hasCuiPaiTime(CangPeiOrderItem item) {
        // Either timestamp being positive is enough on its own.
        return item.urgePhoneCallTime > 0 || item.urgePromiseTime > 0;
    }

    public static boolean hasCuiPaiTag(CangPeiOrderItem item) {
        List<CangPeiLabelInfo> labels = item.labels;
        if (labels != null && labels.size() > 0) {
            for (CangPeiLabelInfo info : labels) {
                if (isCuiPaiTag(info)) {
                    return true;
                }
            }
        }
        return false;
    }

    //催派标签
    public static boolean isCuiPaiTag(CangPeiLabelInfo info) {
        // Only these four ids count; any other id gives false.
        return info.thirdTagId == 84 || info.thirdTagId == 149 || info.thirdTagId == 150 || info
            .thirdTagId == 152;
    }

    //验证派送时间信息
    public static boolean hasPaiTimeSensitiveTag(CangPeiOrderItem item) {
        List<ThirdWayTagShowApp> tags = item.tagsForApps;
        if (tags != null && tags.size() > 0) {
            for (ThirdWayTagShowApp app : tags) {
                // tagId is a boxed value, so it is null-checked before the comparison unboxes it.
                if (app.tagId != null && app.tagId == 458) {
                    return true;
                }
            }
        }
        return false;
    }

    //验证改派时间信息
    public static boolean isOutTime(CangPeiOrderItem item) {
        long current = System.currentTimeMillis();
        // The difference is negative only when orderTime has already passed. An order time one
        // second ago passes this check, and the answer then depends on having at least one waybill
        // number. A zero order time is treated as unset and gives false.
        if (item.orderTime != 0 && item.orderTime - current < 0) {
            return item.waybillNoList != null && !item.waybillNoList.isEmpty();
        }
        return false;
    }

    //验证签单必退
    public static boolean hasSignRuleSensitiveTag(CangPeiOrderItem item) {
        List<ThirdWayTagShowApp> apps = item.tagsForApps;
        if (apps != null && apps.size() > 0) {
            for (ThirdWayTagShowApp app : apps) {
                if (app.tagId != null && app.tagId == 457) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasPayAmountTag(CangPeiOrderItem item) {
        List<CangPeiLabelInfo> labels = item.labels;
        if (labels != null && labels.size() > 0) {
            for (CangPeiLabelInfo info : labels) {
                if (isPayAmountTag(info)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isPayAmountTag(CangPeiLabelInfo info) {
        // Matches a single id; hasPayAmountTag applies it to each label.
        return info.thirdTagId == 423;
    }
}
