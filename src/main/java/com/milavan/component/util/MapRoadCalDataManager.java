/*
 * Holds process-wide tables that map a string id to an integer index: a plain set and a USER_ set,
 * each with FULL, LAN and PAI maps. Static lookups return -1 for an empty id or a missing entry.
 * The maps are public, nothing here adds entries, and clear empties all six.
 */
package com.milavan.component.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据存储内容
 */
public class MapRoadCalDataManager {

    public static Map<String, Integer> FULL_MAP = new HashMap<>();
    public static Map<String, Integer> LAN_MAP = new HashMap<>();
    public static Map<String, Integer> PAI_MAP = new HashMap<>();

    public static Map<String, Integer> USER_FULL_MAP = new HashMap<>();
    public static Map<String, Integer> USER_LAN_MAP = new HashMap<>();
    public static Map<String, Integer> USER_PAI_MAP = new HashMap<>();

    public static void  clear() {
        FULL_MAP.clear();
        LAN_MAP.clear();
        PAI_MAP.clear();
        USER_FULL_MAP.clear();
        USER_LAN_MAP.clear();
        USER_PAI_MAP.clear();

    }

    /**
     * Reads only FULL_MAP. An id mapped to 3 gives 3, and an unknown id gives -1.
     */
    public static int findPathPlanIndex(String mBid) {
        if (TextUtils.isEmpty(mBid)) {
            return -1;
        }
        return FULL_MAP.get(mBid) == null ? -1 : FULL_MAP.get(mBid);
    }

    /**
     * Type 1 reads LAN_MAP and type 2 reads PAI_MAP. Any other type returns -1 without a lookup.
     */
    public static int findPathPlanCurIndex(String mBid, int mCurType) {
        if (TextUtils.isEmpty(mBid)) {
            return -1;
        }
        int current = -1;
        if (mCurType == 1) {
            current = LAN_MAP.get(mBid) == null ? -1 : LAN_MAP.get(mBid);
        } else if (mCurType == 2) {
            current = PAI_MAP.get(mBid) == null ? -1 : PAI_MAP.get(mBid);
        }
        return current;
    }

    /**
     * Same rule as findPathPlanIndex, but reads USER_FULL_MAP.
     */
    public static int findPathPlanIndex_new(String mBid) {
        if (TextUtils.isEmpty(mBid)) {
            return -1;
        }
        return USER_FULL_MAP.get(mBid) == null ? -1 : USER_FULL_MAP.get(mBid);
    }

    /**
     * Mirrors findPathPlanCurIndex on USER_LAN_MAP and USER_PAI_MAP.
     */
    public static int findPathPlanCurIndex_new(String mBid, int mCurType) {
        if (TextUtils.isEmpty(mBid)) {
            return -1;
        }
        int current = -1;
        if (mCurType == 1) {
            current = USER_LAN_MAP.get(mBid) == null ? -1 : USER_LAN_MAP.get(mBid);
        } else if (mCurType == 2) {
            current = USER_PAI_MAP.get(mBid) == null ? -1 : USER_PAI_MAP.get(mBid);
        }
        return current;
    }
}
