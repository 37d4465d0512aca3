/*
 * Contract for AOI lookup: batched loading, decryption, two-level caching and expiry checks over
 * AoiBean records, plus the in-memory map that every implementation shares.
 */
package com.weldaro.rider.ordermap.aoi;

import com.weldaro.rider.ordermap.bean.AoiBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IAoi {

    /**
     * Interface fields are implicitly public static final, so this one mutable map is the
     * process-wide memory cache shared by every implementation.
     */
    Map<String, AoiBean> aoiMap = new HashMap<>();

    void getAoiList(List<String> aoiIds, AoiCallback callback);

    List<List<String>> splitAoiIds(List<String> aoiIds);

    void load(List<String> aoiIds, AoiCallback callback);

    /**
     * 解析数据
     *
     * @param jsonData
     * @return
     */
    String parseAoiData(String jsonData);

    /**
     * 增加缓存
     *
     */
    void putCache(List<AoiBean> list);

    /**
     * 增加缓存
     *
     * @param aoiId
     * @param aoiBean
     */
    void putCache(String aoiId, AoiBean aoiBean);

    /**
     * 删除缓存
     * @param aoiId
     */
    void removeCache(String aoiId);

    /** 获得缓存
     * @param aoiId
     * @return
     */
    AoiBean getCache(String aoiId);

    /**
     * Returns whatever the shared map holds for the id.
     */
    AoiBean getAoiBean(String aoiId);

    boolean isExpire(AoiBean aoiBean);
}
