/*
 * Updates the user's recent-use mini app list when an app is added or deleted, then reports each
 * change to the server. changeState checks its input on the caller's thread, then does the rest on
 * a background executor while holding the fair static lock. In that task it refreshes stale app
 * info through updateMiniAppInfo and rewrites the recent-use list in FavoriteCacheManager. It then
 * builds a report record and appends it to a locally stored queue, unless a config switch, build
 * kind, showHistory flag or blacklist skips reporting. The queue is sent through report or kept,
 * depending on the configured interval, the last successful send time kept in shared preferences,
 * and a delay list.
 */
package com.alipay.mobile.aompfavorite.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.UniformStorageService;
import com.alipay.android.phone.mobilesdk.storage.sp.UniformSharedPreferences;
import com.alipay.mobile.aompfavorite.base.cache.FavoriteCacheManager;
import com.alipay.mobile.aompfavorite.base.cache.local.LocalRecentUseMiniAppCacheManager;
import com.alipay.mobile.aompfavorite.base.rpc.MiniAppInfoRpc;
import com.alipay.mobile.aompfavorite.common.FavoriteConfig;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.model.MiniAppInfoModel;
import com.alipay.mobile.aompfavorite.model.RecentUsedReportModel;
import com.alipay.mobile.aompfavorite.model.RecentUsedSampleModel;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class RecentUseMiniAppStateUtils {
	/**
	 * state
	 */
	private static final int RECENT_USE_STATE_ADD = 0;
	/**
	 * Equals 1; changeState rejects any state other than 0 or 1.
	 */
	private static final int RECENT_USE_STATE_DELETE = RECENT_USE_STATE_ADD + 1;

	private static final String TAG_ID = "RecentUseMiniAppStateUtils";
    
    /**
     * 定义一锁，保证changeState方法的多线程安全    
     */
    public static final ReentrantLock SLOCK = new ReentrantLock(true);

	/**
	 * Failed checks only log and return, and the real work runs asynchronously, so the caller
	 * never learns the outcome. ext may carry type, name, desc, icon and schema.
	 */
	public static void changeState(final int state, final String appId, final String nbsn, final String nbsv,
			final Map<String, Object> ext) {
		if (!LiteProcessApi.isMainProcess()) {
			H5Log.e(TAG_ID, "only can invoke in main process!");
			return;
		}
		if (state != RECENT_USE_STATE_ADD && state != RECENT_USE_STATE_DELETE) {
			H5Log.e(TAG_ID, "state invalid!");
			return;
		}
		if (TextUtils.isEmpty(appId)) {
			H5Log.e(TAG_ID, "appId invalid!");
			return;
		}

		TaskScheduleService scheduleService = (TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName());
		scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
			@Override
			public void run() {
				try {
		            // Holding the lock across the whole task keeps another change from
		            // interleaving with the read-modify-write of the recent list and the report
		            // queue below.
		            SLOCK.lock();   // 加锁，保证changeState方法单线程执行
					long changeTime = System.currentTimeMillis();
		            H5Log.d(TAG_ID, "changeState! appId is " + appId + ", timestamp is " + changeTime + ", state is " + state);
					// A null result becomes an empty map, so the containsKey, get and values calls
					// below work when nothing is cached.
					Map<String, MiniAppInfoModel> cache = (FavoriteCacheManager.getInstance().queryMiniAppInfos() == null) ? new HashMap<String, MiniAppInfoModel>() : FavoriteCacheManager
							.getInstance().queryMiniAppInfos();

					// When no nbsv is passed, the debug app info lookup supplies it; the value
					// stays null if that info has no nbsv entry.
					String sampleNbsv = TextUtils.isEmpty(nbsv) ? "" : ("" + nbsv);
					if (TextUtils.isEmpty(sampleNbsv)) {
						AppManageService appManageService = (AppManageService) H5Utils.findServiceByInterface(AppManageService.class.getName());
						Map debugAppInfo = appManageService.getDebugAppInfo(appId, nbsn);
						if (debugAppInfo != null) {
							sampleNbsv = (String) debugAppInfo.get("nbsv");
						}
					}
					RecentUsedSampleModel recentUsedSampleModel = new RecentUsedSampleModel();
					recentUsedSampleModel.appId = appId;
					// For example, appId "2021" with nbsn "TRIAL" gives "2021-TRIAL", and with no
					// nbsn just "2021"; isDebugVersionApp checks for this dash.
					recentUsedSampleModel.itemId = (TextUtils.isEmpty(nbsn)) ? appId : (appId + "-" + nbsn);
					recentUsedSampleModel.nbsn = nbsn;
					recentUsedSampleModel.nbsv = sampleNbsv;

					boolean needAdd = true;
					boolean needUpdateMiniAppInfoCache = false; // 是否需要更新扩展信息
					if (state == RECENT_USE_STATE_ADD) {
						if (cache.containsKey(appId)) {
							MiniAppInfoModel miniAppInfoModel = cache.get(appId);
							long expire = FavoriteConfig.getInstance().getMiniAppInfoCacheExpire();
							// Both sides are milliseconds; for example, info updated 600000 ms ago
							// with an expire of 300000 is refreshed.
							if (System.currentTimeMillis() - miniAppInfoModel.updateTimestamp > expire) {
								needUpdateMiniAppInfoCache = true;
							}
						}
						else {
							needUpdateMiniAppInfoCache = true;
						}
						if (needUpdateMiniAppInfoCache) {
							// This RPC runs synchronously while the lock is held; its result is
							// only logged and does not stop the add.
							H5Log.d(TAG_ID, (updateMiniAppInfo(appId)) ? "updateMiniAppInfo success!" : "updateMiniAppInfo failed!");
						}

						// ext type为0时才加入最近使用，取不到type时默认加入
						if (ext != null) {
							try {
								// A null or non-Integer type throws here; the empty catch leaves
								// needAdd true, so the app is still added.
								int type = (Integer) ext.get("type");
								needAdd = (type == 0);
							} catch (Exception e) {}
						}
						if (needAdd) {
							List<RecentUsedSampleModel> recentUsedList = FavoriteCacheManager.getInstance().queryRecentUsedMiniApps(H5Utils.getUserId());
							// The new entry goes first, then the old entries whose itemId differs,
							// ignoring case, so re-adding moves an app to the front without
							// duplicates: [B, A, C] plus A gives [A, B, C].
							List<RecentUsedSampleModel> temp = new ArrayList<RecentUsedSampleModel>();
							temp.add(recentUsedSampleModel);
							for (RecentUsedSampleModel recentUsedSample : recentUsedList) {
								if (!recentUsedSample.itemId.equalsIgnoreCase(recentUsedSampleModel.itemId)) {
									temp.add(recentUsedSample);
								}
							}
							int limitSize = FavoriteConfig.getInstance().getRecentUsedMaxStorageSize();
							if (temp.size() > limitSize) {
								// Entries past the limit are the oldest; with a limit of 3, [A, B,
								// C, D, E] keeps [A, B, C].
								temp = temp.subList(0, limitSize); // 最近使用个数限制
							}
							if (!FavoriteCacheManager.getInstance().updateRecentUsedMiniApps(H5Utils.getUserId(), temp)) {
								H5Log.e(getClass().getName(), "RECENT_USE_STATE_ADD,updateRecentUsedMiniApps failed!");
							}
						}
					}
					else if (state == RECENT_USE_STATE_DELETE) {
						List<String> deletedAppIdList = new ArrayList<String>();
						deletedAppIdList.add(appId); // 加入应用本身
						// 加入replaceAppId指向该应用的appId列表
						for (MiniAppInfoModel miniAppInfo : cache.values()) {
							String newValue = (String) miniAppInfo.getExtInfo("replaceAppId");
							if (!TextUtils.isEmpty(newValue) && newValue.equalsIgnoreCase(appId)) {
								// 更新删除列表
								deletedAppIdList.add(miniAppInfo.appId);
							}
						}
						List<RecentUsedSampleModel> recentUsedList = FavoriteCacheManager.getInstance().queryRecentUsedMiniApps(H5Utils.getUserId());
						List<RecentUsedSampleModel> temp = new ArrayList<RecentUsedSampleModel>();
						for (RecentUsedSampleModel recentUsedSample : recentUsedList) {
							boolean keepIt = true;
							for (String deletedAppId : deletedAppIdList) {
								// The same nbsn suffix is added to every id, so only entries of
								// the same build kind are removed: with no nbsn, "A" is removed
								// but "A-DEBUG" stays.
								String deletedItemId = (TextUtils.isEmpty(nbsn)) ? deletedAppId : (deletedAppId + "-" + nbsn);
								if (recentUsedSample.itemId.equalsIgnoreCase(deletedItemId)) {
									keepIt = false;
									break;
								}
							}
							if (keepIt) {
								temp.add(recentUsedSample);
							}
						}
						if (!FavoriteCacheManager.getInstance().updateRecentUsedMiniApps(H5Utils.getUserId(), temp)) {
							H5Log.e(getClass().getName(), "RECENT_USE_STATE_DELETE,updateRecentUsedMiniApps failed!");
						}
					}

					// 开关判断
					if (!FavoriteConfig.getInstance().isOPFavoriteMode()) {
						H5Log.d(TAG_ID, "isOPFavoriteMode off");
						return;
					}

					// debug版本不上报，体验版(trial)和真机预览(review)也不上报。
					if (!TextUtils.isEmpty(nbsn)
							&& (nbsn.equalsIgnoreCase("DEBUG") || nbsn.equalsIgnoreCase("TRIAL") || nbsn
									.equalsIgnoreCase("REVIEW"))) {
						H5Log.d(TAG_ID, "nbsn is debug");
						return;
					}

					// 如果不展示历史记录,则不上传
					MiniAppInfoModel miniAppInfoModel = cache.get(appId);
					if (miniAppInfoModel != null) {
						try {
							String showHistory = JSONObject.parseObject(miniAppInfoModel.extJson).getString("showHistory");
							if ("false".equalsIgnoreCase(showHistory)) {
								return;
							}
						}
						catch (Exception e) {
						}
					}

					// 黑名单判断，黑名单里的不上传
					String blackList = FavoriteConfig.getInstance().getRecentUploadBlackList();
					// Matching whole ids means a blacklist holding "1234" does not block appId
					// "123".
					if (!TextUtils.isEmpty(blackList) && containsWholeId(blackList, appId)) {
						H5Log.d(TAG_ID, "in black list,don't report");
						return;
					}

					long interval = FavoriteConfig.getInstance().getRecentUseReportInterval();
					String userId = H5Utils.getUserId();
					// rList holds records not sent yet; the new record is appended after them, so
					// a successful send carries the whole backlog.
					List<RecentUsedReportModel> rList = LocalRecentUseMiniAppCacheManager.getInstance().queryReportStorage(userId);
					if (rList == null) {
						rList = new ArrayList<RecentUsedReportModel>();
					}
					RecentUsedReportModel reportModel = new RecentUsedReportModel();
					reportModel.appId = appId;
					reportModel.recentUseState = state;
					reportModel.stateChangeTimestamp = changeTime;
					// One try covers every field, so a wrong type stops the later fields from
					// being filled, but the record is still queued.
					try {
						if (ext != null && ext.containsKey("type")) {
							reportModel.extType = (Integer) ext.get("type");
						}
						if (ext != null && ext.containsKey("name")) {
							reportModel.appName = (String) ext.get("name");
						}
						if (ext != null && ext.containsKey("desc")) {
							reportModel.desc = (String) ext.get("desc");
						}
						if (ext != null && ext.containsKey("icon")) {
							reportModel.icon = (String) ext.get("icon");
						}
						if (ext != null && ext.containsKey("schema")) {
							reportModel.schema = (String) ext.get("schema");
						}
					} catch (Exception e) {
						H5Log.e(TAG_ID, e.toString());
					}
					rList.add(reportModel);
					// With an interval of 60000 and a last success 30000 ms ago, the queue is only
					// stored; after 90000 ms it is sent. getReportTime returns 0 when nothing was
					// recorded, so the first change goes out at once.
					if (interval > 0) {
						// 距上次上报时间是否超过配置的间隔
						long current = System.currentTimeMillis();
						long reported = getReportTime();
						boolean overInterval = (current - reported) > interval;
						if (overInterval) {
							// On failure report stores the list itself, so no separate store is
							// needed before returning.
							H5Log.d(TAG_ID, (!report(rList)) ? "report failed!" : "report success!");
							return;
						}
						// 将埋点记录存储到本地
						LocalRecentUseMiniAppCacheManager.getInstance().updateReportStorage(userId, rList);
						return;
					}
					// 命中延迟上报列表的先存储到本地
					if (hitReportDelayList(reportModel.appId)) {
						LocalRecentUseMiniAppCacheManager.getInstance().updateReportStorage(userId, rList);
						return;
					}
					H5Log.d(TAG_ID, (!report(rList)) ? "report failed!" : "report success!");
				} catch (Exception e) {
					H5Log.e(TAG_ID, e.toString());
				}
	            finally {
	            	SLOCK.unlock();
                }
			}

		});
	}

	/**
	 * 获取上一次埋点时间
	 */
	private static long getReportTime() {
		// Uses one preferences file per user, named from TAG_ID and the userId; returning 0 makes
		// the interval check in changeState treat the interval as passed.
		String userId = H5Utils.getUserId();
		if (TextUtils.isEmpty(userId)) {
			H5Log.e(TAG_ID, "userId isEmpty!");
			return 0;
		}
		String spKey = TAG_ID + "_" + userId;
		UniformSharedPreferences sp = UniformStorageService.getSharedPreferences(H5Utils.getContext(), spKey, "AompFavorite");
		if (sp != null) {
			return sp.getLong("report_time", 0);
		}
		else {
			H5Log.e(TAG_ID, "sp is null!");
			return 0;
		}
	}

	/**
	 * 更新上一次埋点时间
	 */
	private static boolean updateReportTime(long time) {
		// Returns the commit result, so false also covers a failed write. report ignores this
		// value, so a success can be sent without the time being recorded.
		String userId = H5Utils.getUserId();
		if (TextUtils.isEmpty(userId)) {
			H5Log.e(TAG_ID, "userId isEmpty!");
			return false;
		}
		String spKey = TAG_ID + "_" + userId;
		UniformSharedPreferences sp = UniformStorageService.getSharedPreferences(H5Utils.getContext(), spKey, "AompFavorite");
		if (sp != null) {
			sp.putLong("report_time", time);
			return sp.commit();
		}
		else {
			H5Log.e(TAG_ID, "sp is null!");
			return false;
		}
	}

	/**
	 * 埋点上报，一次上报多条
	 */
	private static boolean report(List<RecentUsedReportModel> reportList) {
		// Sends the list in one RPC. On success it clears the stored queue and records the current
		// time; on failure it writes the list back so it is retried with the next send.
		if (reportList == null || reportList.size() == 0) {
			H5Log.e(TAG_ID, "report list is invalid!");
			return false;
		}
		String userId = H5Utils.getUserId();
		if (TextUtils.isEmpty(userId)) {
			H5Log.e(TAG_ID, "report userId is invalid!");
			return false;
		}
		// 埋点上报
		FavoriteResponse favoriteResponse = MiniAppInfoRpc.updateRecentUseState(reportList);
		if (favoriteResponse != null && favoriteResponse.success) {
			// 清空本地记录并更新上一次上报时间
			LocalRecentUseMiniAppCacheManager.getInstance().updateReportStorage(userId, new ArrayList<RecentUsedReportModel>());
			updateReportTime(System.currentTimeMillis());
			return true;
		}
		else {
			LocalRecentUseMiniAppCacheManager.getInstance().updateReportStorage(userId, reportList);
			return false;
		}
	}

	/**
	 * Fetches info for one appId. If the first result has a replaceAppId whose cached info is
	 * missing or stale, that app is refreshed first, recursively, before this list is saved. An
	 * empty result makes get(0) throw, and the catch returns false.
	 */
	private static boolean updateMiniAppInfo(String appId) {
		if (TextUtils.isEmpty(appId)) {
			H5Log.e(TAG_ID, "appId is invalid!");
			return false;
		}

		try {
			List<String> appIds = new ArrayList<String>();
			appIds.add(appId);
			FavoriteResponse response = MiniAppInfoRpc.queryMiniAppInfos(appIds);
			if (response != null && response.success) {
				List<MiniAppInfoModel> list = (List<MiniAppInfoModel>) response.resultData;
				// 更新新的appId版本信息
				String newValue = (String) list.get(0).getExtInfo("replaceAppId");
				if (!TextUtils.isEmpty(newValue)) {
					Map<String, MiniAppInfoModel> cache = (FavoriteCacheManager.getInstance().queryMiniAppInfos() == null) ? new HashMap<String, MiniAppInfoModel>() : FavoriteCacheManager
							.getInstance().queryMiniAppInfos();
					boolean needUpdateMiniAppInfoCache = false;
					if (cache.containsKey(newValue)) {
						MiniAppInfoModel miniAppInfoModel = cache.get(newValue);
						long expire = FavoriteConfig.getInstance().getMiniAppInfoCacheExpire();
						if (System.currentTimeMillis() - miniAppInfoModel.updateTimestamp > expire) {
							needUpdateMiniAppInfoCache = true;
						}
					}
					else {
						needUpdateMiniAppInfoCache = true;
					}
					if (needUpdateMiniAppInfoCache) {
						updateMiniAppInfo(newValue);
					}
				}
				return FavoriteCacheManager.getInstance().updateMiniAppInfos(list);
			}
			else {
				return false;
			}
		} catch (Exception e) {
			H5Log.e(TAG_ID, e.toString());
			return false;
		}
	}

	/**
	 * True for any itemId that holds a dash; changeState adds a dash for every non-empty nbsn, not
	 * only for debug builds.
	 */
	public static boolean isDebugVersionApp(RecentUsedSampleModel sampleModel) {
		if (sampleModel == null || TextUtils.isEmpty(sampleModel.itemId)) {
			return false;
		}
		return sampleModel.itemId.contains("-");
	}

	/**
	 * 配置项设置的是否命中延时上报列表
	 */
	private static boolean hitReportDelayList(String appId) {
		// An entry matches only as an exact, case-sensitive String; entries that are not Strings
		// are skipped.
		for (Object value : FavoriteConfig.getInstance().getRecentUseReportDelayList()) {
			if (value instanceof String && ((String) value).equals(appId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 列表字符串中是否包含完整的id（前后不紧邻字母或数字）
	 */
	private static boolean containsWholeId(String list, String id) {
		// For example, id "123" in "9,123;4" matches because ',' and ';' are not letters or
		// digits. In "1234" the match at 0 is followed by '4', so the search moves on one
		// character and finds nothing, giving false.
		int from = 0;
		int index;
		while ((index = list.indexOf(id, from)) >= 0) {
			int end = index + id.length();
			if ((index == 0 || !Character.isLetterOrDigit(list.charAt(index - 1)))
					&& (end == list.length() || !Character.isLetterOrDigit(list.charAt(end)))) {
				return true;
			}
			from = index + 1;
		}
		return false;
	}
}
