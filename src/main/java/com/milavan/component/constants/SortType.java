/*
 * Maps a sort-type key to a short label, a full label and a sorter object, and reports which sorts
 * depend on location. Every lookup calls equals on the constant, so a null or unknown key never
 * throws and falls through to the fallback value. The fallback differs by method: null for the
 * short label and the sorter, and an empty string for the full label. Callers that show the short
 * label or use the sorter must therefore check for null.
 */
package com.milavan.component.constants;

import com.milavan.component.base.ISort;
import com.milavan.component.offline.sortor.BuildingSortor;
import com.milavan.component.offline.sortor.DistanceSortor;
import com.milavan.component.offline.sortor.ExpectSortor;
import com.milavan.component.offline.sortor.GraspSortor;
import com.milavan.component.offline.sortor.GroupSortor;

public class SortType {
  public static final String EXPECTCHECKEND = "expectCheckEnd";
  public static final String DISTANCE = "distance";
  public static final String GRASPDATE = "graspDate";
  public static final String AOI = "aoi";
  public static final String BUILDING = "building";
  /**
   * Filter codes are kept as numeric strings, with "-1" meaning all.
   */
  public static final String FILTER_BATCH = "1";
  public static final String FILTER_IN_TIME = "2";
  public static final String FILTER_SINGLE = "0";
  public static final String FILTER_ALL = "-1";

  public static String getSortShortDesc(String sortType) {
    if (EXPECTCHECKEND.equals(sortType)) {
      return "时间";
    }
    if (DISTANCE.equals(sortType)) {
      return "距离";
    }
    if (GRASPDATE.equals(sortType)) {
      return "接单";
    }
    if (AOI.equals(sortType)) {
      return "分组";
    }
    if (BUILDING.equals(sortType)) {
      return "楼栋";
    }
    return null;
  }

  public static String getSortDesc(String sortType) {
    if (EXPECTCHECKEND.equals(sortType)) {
      return "时间排序";
    }
    if (DISTANCE.equals(sortType)) {
      return "距离排序";
    }
    if (GRASPDATE.equals(sortType)) {
      return "接单时间排序";
    }
    if (AOI.equals(sortType)) {
      return "分组排序";
    }
    if (BUILDING.equals(sortType)) {
      return "楼栋排序";
    }
    return "";
  }

  /**
   * Builds a new sorter on every call; AOI maps to the group sorter.
   */
  public static ISort getSortor(String sortType) {
    if (EXPECTCHECKEND.equals(sortType)) {
      return new ExpectSortor();
    }
    if (DISTANCE.equals(sortType)) {
      return new DistanceSortor();
    }
    if (GRASPDATE.equals(sortType)) {
      return new GraspSortor();
    }
    if (AOI.equals(sortType)) {
      return new GroupSortor();
    }
    if (BUILDING.equals(sortType)) {
      return new BuildingSortor();
    }
    return null;
  }

  /**
   * True for the three sorts that rank by place (AOI, building and distance), so a location fix is
   * needed before they can run.
   */
  public static boolean needLocation(String type) {
    return AOI.equals(type) || BUILDING.equals(type) || DISTANCE.equals(type);
  }

}
