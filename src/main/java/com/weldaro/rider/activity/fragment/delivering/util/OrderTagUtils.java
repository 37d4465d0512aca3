/*
 * Static tag checks on a CangPeiOrderItem. Each returns true only when a given numeric tagId
 * appears in one of the item's tag lists, and false for a null item or a null or empty list.
 */
package com.weldaro.rider.activity.fragment.delivering.util;

import com.weldaro.rider.model.CangPeiLabelInfo;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.ThirdWayTagShowApp;

import java.util.List;

public class OrderTagUtils {


    /**
     * 是否是验货订单
     */
    public static boolean isInspectionOrder(CangPeiOrderItem data) {
        if (data == null) {
            return false;
        }
        long inspectionTime = data.getInspectionTime();
        // An inspection order needs both a positive inspection time and the tag in tagsForApps. A
        // time of zero or less returns false without looking at the tags.
        if (inspectionTime <= 0) {
            return false;
        }
        List<ThirdWayTagShowApp> tagsForApps = data.tagsForApps;
        if (tagsForApps != null && tagsForApps.size() > 0) {
            for (ThirdWayTagShowApp thirdWayTagShowApp : tagsForApps) {
                if (thirdWayTagShowApp.tagId == 478) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isHaoKa(CangPeiOrderItem data) {
        if (data == null) {
            return false;
        }
        // isHaoKa and is3C read labelsV1, not tagsForApps, and each matches a different tagId.
        List<CangPeiLabelInfo> labelInfoList = data.labelsV1;
        if (labelInfoList == null || labelInfoList.isEmpty()) {
            return false;
        }
        for (CangPeiLabelInfo label : labelInfoList) {
            if (494 == label.tagId) {
                return true;
            }
        }
        return false;
    }

    public static boolean is3C(CangPeiOrderItem data) {
        if (data == null) {
            return false;
        }
        List<CangPeiLabelInfo> labelInfoList = data.labelsV1;
        if (labelInfoList == null || labelInfoList.isEmpty()) {
            return false;
        }
        for (CangPeiLabelInfo label : labelInfoList) {
            if (495 == label.tagId) {
                return true;
            }
        }
        return false;
    }

}
