/*
 * Keeps one process-wide in-memory copy of two per-user lists in front of
 * LocalRecentUseMiniAppCacheSp: report-protocol entries and locally stored recent-use entries. The
 * first query after construction or resetMemory loads both lists from the store together through
 * setupMemoryCache and sets mIsMemorySetup. Later queries return new ArrayList copies of the
 * in-memory lists without reading the store. Update calls write to the store first and replace the
 * matching in-memory list only when that write returns true. Every public method synchronizes on
 * the single instance, so loads, updates and resets never interleave.
 */
package com.alipay.mobile.aompfavorite.base.cache.local;

import android.text.TextUtils;

import com.alipay.mobile.aompfavorite.base.cache.local.sp.LocalRecentUseMiniAppCacheSp;
import com.alipay.mobile.aompfavorite.model.RecentUsedReportModel;
import com.alipay.mobile.aompfavorite.model.RecentUsedSampleModel;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link LocalRecentUseMiniAppCacheSp} 的包装类，以 {@link #queryReportStorage(String)}
 * 为例，{@link LocalRecentUseMiniAppCacheManager} 会加入内存缓存，内存缓存初始化后会一直保留，
 * 调用 {@link #resetMemory()} 会将内存缓存清空，下次查询时重新从本地存储初始化。
 * 具体的逻辑判断，将由使用者控制，此类仅提供相应的数据读取和写入工具！
 *
 */
public class LocalRecentUseMiniAppCacheManager {

  /**
   * 通过 report 协议上报过的小程序数据
   */
  private List<RecentUsedReportModel> mReportRecentUseMiniApps = new ArrayList<>();
  /**
   * 本地存储的最近使用的小程序数据
   */
  private List<RecentUsedSampleModel> mLocalRecentUsedMiniApps = new ArrayList<>();
  /**
   * 判断是否含有内存缓存
   */
  private boolean mIsMemorySetup = false;

  private LocalRecentUseMiniAppCacheSp mRecentUseSp;

  /**
   * Volatile so a thread that sees a non-null value in the unlocked check of getInstance also sees
   * the fully constructed object.
   */
  private static volatile LocalRecentUseMiniAppCacheManager sInstance;

  /*
   * 这里使用单例模式，必须要保证缓存的唯一性！
   */
  public static LocalRecentUseMiniAppCacheManager getInstance() {
    // Double-checked locking: the outer check skips the lock once the instance exists, and the
    // inner check stops two threads that both passed the outer check from each building one.
    if (sInstance == null) {
      synchronized (LocalRecentUseMiniAppCacheManager.class) {
        if (sInstance == null) {
          sInstance = new LocalRecentUseMiniAppCacheManager();
        }
      }
    }
    return sInstance;
  }

  private LocalRecentUseMiniAppCacheManager() {
    mRecentUseSp = new LocalRecentUseMiniAppCacheSp();
  }

  /*
   * 内存缓存只会被初始化一次！请注意，不论如何此方法都只会初始化一次，直到调用 {@link #resetMemory()} 时，会再次将其初始化！
   *
   * 此方法获取到的结果未做任何过滤，请自行过滤！返回结果可能为 null，请注意空指针异常！
   */
  public synchronized List<RecentUsedReportModel> queryReportStorage(String userId) {
    if (TextUtils.isEmpty(userId)) {
      H5Log.e(getClass().getName(), "userId is empty!");
      return null;
    }

    // Loads from the store only while mIsMemorySetup is false. Once it is set, the userId argument
    // no longer selects data until resetMemory is called.
    setupMemoryCache(userId);

    // Returning a copy lets callers change the list without changing the cached one. The element
    // objects themselves are shared.
    List<RecentUsedReportModel> recentUseMiniApps = new ArrayList<>();
    recentUseMiniApps.addAll(mReportRecentUseMiniApps);
    return recentUseMiniApps;
  }

  /**
   * 更新 report 接口返回的列表
   *
   * 更新成功后会将此前在内存中的缓存重置为最新的 report 数据
   *
   * @param userId 当前登录用户的用户 ID
   * @param miniApps 需要更新的最新的 report 列表
   * @return true 更新成功
   */
  public synchronized boolean updateReportStorage(
      String userId, List<RecentUsedReportModel> miniApps) {
    if (TextUtils.isEmpty(userId)) {
      H5Log.e(getClass().getName(), "userId is empty!");
      return false;
    } else if (miniApps == null) {
      H5Log.e(getClass().getName(), "miniApps is null!");
      return false;
    }

    // The store is written before memory is touched, so a failed write leaves the in-memory list
    // exactly as it was.
    boolean result = mRecentUseSp.updateReportStorage(userId, miniApps);
    if (result) {
      // The mIsMemorySetup flag is not set here. If memory was not yet set up, the next query
      // clears and reloads both lists from the store, which now holds this data.
      mReportRecentUseMiniApps.clear();
      mReportRecentUseMiniApps.addAll(miniApps);
    }
    return result;
  }

  /**
   * 将内存缓存重置
   *
   * 重置会清空内存数据并标记 mIsMemorySetup 为 false，并不会直接执行初始化任务
   * 真正执行初始化的任务将在首次外部主动调用接口时执行
   */
  public synchronized void resetMemory() {
    // 清空所有数据
    mReportRecentUseMiniApps.clear();
    mLocalRecentUsedMiniApps.clear();
    // With the flag cleared, the next query reloads from the store for whatever userId it is
    // given.
    mIsMemorySetup = false;
  }

  /*
   * 内存缓存只会被初始化一次！请注意，不论如何此方法都只会初始化一次，直到调用 {@link #resetMemory()} 时，会再次将其初始化！
   *
   * 此方法获取到的结果未做任何过滤，请自行过滤！返回结果可能为 null，请注意空指针异常！
   */
  public synchronized List<RecentUsedSampleModel> queryRecentUsedMiniApps(String userId) {
    if (TextUtils.isEmpty(userId)) {
      H5Log.e(getClass().getName(), "userId is empty!");
      return null;
    }

    setupMemoryCache(userId);

    List<RecentUsedSampleModel> recentUseMiniApps = new ArrayList<>();
    recentUseMiniApps.addAll(mLocalRecentUsedMiniApps);
    return recentUseMiniApps;
  }

  /**
   * 更新最近使用的小程序列表
   *
   * 更新成功后会将此前在内存中的缓存重置为最新的最近使用数据
   *
   * @param userId 当前登录用户的用户 ID
   * @param recentUsedMiniApps 需要更新的最新的最近使用的小程序列表
   * @return true 更新成功
   */
  public synchronized boolean updateRecentUsedMiniApps(
      String userId, List<RecentUsedSampleModel> recentUsedMiniApps) {
    if (TextUtils.isEmpty(userId)) {
      H5Log.e(getClass().getName(), "userId is empty!");
      return false;
    } else if (recentUsedMiniApps == null) {
      H5Log.e(getClass().getName(), "recentUsedMiniApps is null!");
      return false;
    }

    // The same write-then-mirror order as updateReportStorage, applied to the recent-use list.
    boolean result = mRecentUseSp.updateRecentUsedMiniApps(userId, recentUsedMiniApps);
    if (result) {
      mLocalRecentUsedMiniApps.clear();
      mLocalRecentUsedMiniApps.addAll(recentUsedMiniApps);
    }
    return result;
  }

  /**
   * 初始化有关 {@link LocalRecentUseMiniAppCacheSp} 的内存缓存
   *
   * @param userId 初始化特定用户下的缓存
   */
  private synchronized void setupMemoryCache(String userId) {
    // Returns at once when already set up, whatever the userId.
    if (mIsMemorySetup) {
      return;
    } else {
      try {
        // 读取本地存储的 report 数据
        mReportRecentUseMiniApps.clear();
        // If the store returns null, addAll throws and control falls to the catch below.
        mReportRecentUseMiniApps.addAll(mRecentUseSp.queryReportStorage(userId));

        // 读取本地存储的最近使用的小程序列表
        mLocalRecentUsedMiniApps.clear();
        mLocalRecentUsedMiniApps.addAll(mRecentUseSp.queryRecentUsedMiniApps(userId));

        // 全部读取成功后才标记为已初始化
        mIsMemorySetup = true;
      } catch (Exception e) {
        // Any failure leaves the flag false, so the next query retries the load. Meanwhile the
        // lists can be partly filled, for example report data loaded but recent-use data cleared,
        // and the current query returns them as they are.
        H5Log.e(
            LocalRecentUseMiniAppCacheManager.class.getSimpleName(),
            e.toString());
        mIsMemorySetup = false;
      }
    }
  }
}
