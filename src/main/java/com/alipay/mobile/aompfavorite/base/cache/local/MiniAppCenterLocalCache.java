/*
 * Caches lists of BizIdAppIdMappingModel keyed by business type, backed by
 * BizIdAppIdMappingDBHelper, in one process-wide instance. Each bizType is read from the database
 * on its first query and then served from a HashMap. update and delete write to the database first
 * and, on success, drop that bizType's entry and reload it, so the entry mirrors the stored rows.
 * All public methods synchronize on the instance, and initMemoryCache is only reached from inside
 * them.
 */
package com.alipay.mobile.aompfavorite.base.cache.local;

import android.text.TextUtils;

import com.alipay.mobile.aompfavorite.base.cache.local.db.BizIdAppIdMappingDBHelper;
import com.alipay.mobile.aompfavorite.model.BizIdAppIdMappingModel;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiniAppCenterLocalCache implements IMiniAppCenterLocalCache {

  /**
   * A key that is present means that biz type has been loaded. An empty list still counts as
   * loaded and is never re-read until update or delete removes the key.
   */
  private Map<String, List<BizIdAppIdMappingModel>> mCache = new HashMap<>();

  private static volatile MiniAppCenterLocalCache sInstance;

  /*
   * 这里使用单例模式，必须要保证缓存的唯一性！
   */
  public static MiniAppCenterLocalCache getInstance() {
    // Double-checked locking on the class; the volatile field makes the published instance visible
    // to other threads.
    if (sInstance == null) {
      synchronized (MiniAppCenterLocalCache.class) {
        if (sInstance == null) {
          sInstance = new MiniAppCenterLocalCache();
        }
      }
    }
    return sInstance;
  }

  private MiniAppCenterLocalCache() {
  }

  /*
   * 查询某一业务类型下的本地缓存，内存缓存只会被初始化一次！不同业务类型的内存缓存是互相隔离的！
   *
   * 此方法获取到的结果未做任何过滤，请自行过滤！
   */
  @Override
  public synchronized List<BizIdAppIdMappingModel> query(String bizType) {
    if (TextUtils.isEmpty(bizType)) {
      H5Log.e(MiniAppCenterLocalCache.class.getSimpleName(), "bizType is empty!");
      return new ArrayList<>();
    }

    initMemoryCache(bizType);

    // Returns the cached list object itself, not a copy, so changes a caller makes to it change
    // the cache.
    List<BizIdAppIdMappingModel> result = mCache.get(bizType);
    return result == null ? new ArrayList<BizIdAppIdMappingModel>() : result;
  }

  /*
   * 更新或新增本地缓存
   *
   * 更新数据库成功后会将此前在内存中的缓存重置为最新的数据
   */
  @Override
  public synchronized boolean update(String bizType, List<BizIdAppIdMappingModel> infos) {
    if (TextUtils.isEmpty(bizType)) {
      H5Log.e(MiniAppCenterLocalCache.class.getSimpleName(), "bizType is empty!");
      return false;
    } else if (infos == null || infos.size() == 0) {
      H5Log.e(
          MiniAppCenterLocalCache.class.getSimpleName(), "can't update because list is invalid!");
      return false;
    } else {
      // The database write covers every valid model in infos. Only the entry for bizType is
      // refreshed in memory, and entries cached under other biz types stay as they were.
      boolean result = BizIdAppIdMappingDBHelper.getInstance().update(infos);
      if (result) {
        // The remove must come first because initMemoryCache skips keys that are already present.
        mCache.remove(bizType);
        initMemoryCache(bizType);
      } else {
        H5Log.e(MiniAppCenterLocalCache.class.getSimpleName(), "update local cache failed!");
      }
      return result;
    }
  }

  /**
   * Mirrors update: delete the rows from the database, then drop and reload this bizType's entry
   * only if the delete returned true.
   */
  @Override
  public synchronized boolean delete(String bizType, List<BizIdAppIdMappingModel> infos) {
    if (TextUtils.isEmpty(bizType)) {
      H5Log.e(MiniAppCenterLocalCache.class.getSimpleName(), "bizType is empty!");
      return false;
    } else if (infos == null || infos.size() == 0) {
      H5Log.e(
          MiniAppCenterLocalCache.class.getSimpleName(), "can't delete because list is invalid!");
      return false;
    } else {
      boolean result = BizIdAppIdMappingDBHelper.getInstance().delete(infos);
      if (result) {
        mCache.remove(bizType);
        initMemoryCache(bizType);
      } else {
        H5Log.e(MiniAppCenterLocalCache.class.getSimpleName(), "delete local cache failed!");
      }
      return result;
    }
  }

  /**
   * 初始化有关 {@link BizIdAppIdMappingDBHelper} 的内存缓存
   *
   * @param bizType 不同的小程序类型对应不同的缓存，彼此独立
   */
  private synchronized void initMemoryCache(String bizType) {
    if (TextUtils.isEmpty(bizType)) {
      H5Log.e(
          MiniAppCenterLocalCache.class.getSimpleName(),
          "can't init memory cache because bizType is empty!");
      return;
    } else if (mCache.containsKey(bizType)) {
      // 某种类型的内存缓存如果存在，则无需重复初始化！
      H5Log.d(
          MiniAppCenterLocalCache.class.getSimpleName(), "memory is already init");
      return;
    } else {
      // 读取本地存储的小程序列表
      List<BizIdAppIdMappingModel> infos =
          BizIdAppIdMappingDBHelper.getInstance().query(bizType);
      // Putting an empty list when the query gives null still marks the type as loaded, so later
      // queries do not hit the database again.
      if (infos != null) {
        mCache.put(bizType, infos);
      } else {
        mCache.put(bizType, new ArrayList<BizIdAppIdMappingModel>());
      }
    }
  }

}
