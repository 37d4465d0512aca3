/*
 * Builds the list of recently used mini apps for the bridge. On a user's first query, while a
 * per-user flag in shared preferences is unset, it fetches the list by RPC, boxes each app at
 * once, caches plain models and clears the flag if the cache write works; later queries read the
 * cache. Models are then deduplicated by itemId and rewritten when cached app info names a
 * replaceAppId, and only on the cache path are they turned into JSON from cached info or
 * app-manager history. All of this runs under RecentUseMiniAppStateUtils.SLOCK, and the collected
 * appIds then go to an executor task that refetches missing or expired app info.
 */
package com.alipay.mobile.aompfavorite.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.UniformStorageService;
import com.alipay.android.phone.mobilesdk.storage.sp.UniformSharedPreferences;
import com.alipay.mobile.aompfavorite.base.cache.FavoriteCacheManager;
import com.alipay.mobile.aompfavorite.base.rpc.MiniAppInfoRpc;
import com.alipay.mobile.aompfavorite.common.FavoriteConfig;
import com.alipay.mobile.aompfavorite.common.FavoriteRequest;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.common.IFavoritePluginTaskCallback;
import com.alipay.mobile.aompfavorite.model.MiniAppInfoModel;
import com.alipay.mobile.aompfavorite.model.RecentUsedSampleModel;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.app.RecentTinyAppInfo;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询最近使用的小程序服务实现
 * 
 */
public class RecentUseMiniAppQueryService extends AbsFavoriteLockedService implements
		IFavoritePluginTaskCallback<Void, JSONArray>,
		IFavoriteSubService<Void, JSONArray> {

	/**
	 * One instance is created eagerly; the private constructor leaves getInstance as the only way
	 * to reach it.
	 */
	private static RecentUseMiniAppQueryService sInstance = new RecentUseMiniAppQueryService();

	private RecentUseMiniAppQueryService() {
	}

	public static RecentUseMiniAppQueryService getInstance() {
		return sInstance;
	}

	@Override
	public FavoriteResponse<JSONArray> onHandleRequest(
			FavoriteRequest<Void> request) {
		FavoriteResponse.Builder builder = FavoriteResponse.getBuilder();
		JSONArray dataArray = new JSONArray();
		// The array is attached before any work, so every response built below, failures included,
		// carries whatever items were added by then.
		builder.setResultData(dataArray);
		// This is set only on the cache path, which is the only path where the second pass builds
		// output items.
		boolean fromMemory = false;
		try {
			// The lock stays held through the RPC, the cache reads and writes, and the dedup
			// passes, and the finally block releases it on every return.
			RecentUseMiniAppStateUtils.SLOCK.lock();
			List<RecentUsedSampleModel> recentUsedSampleModels = new ArrayList<RecentUsedSampleModel>();
			// The flag defaults to true, so a user with no stored value takes the RPC route.
			boolean fromOriginal = needQueryFromMiniProdFlag();
			if (fromOriginal) {
				FavoriteResponse<List<MiniAppInfoModel>> miniAppInfoModels = MiniAppInfoRpc
						.queryRecentUsedMiniApps();
				// An RPC failure returns code 40 with an empty array and leaves the flag set, so
				// the next query tries the RPC again.
				if (!miniAppInfoModels.success) {
					H5Log.e(getClass().getName(),
							"updateRecentUsedMiniApps failed,reason:rpc failed!");
					return builder.setSuccess(false).setResultCode("40")
							.setResultIntCode(40).setResultMsg("查询最近使用的小程序失败").create();
				}
				// RPC entries get itemId equal to appId and empty nbsn and nbsv.
				for (MiniAppInfoModel miniAppInfoModel : miniAppInfoModels.resultData) {
					RecentUsedSampleModel sampleModel = new RecentUsedSampleModel();
					sampleModel.itemId = miniAppInfoModel.appId;
					sampleModel.appId = miniAppInfoModel.appId;
					sampleModel.nbsn = "";
					sampleModel.nbsv = "";
					recentUsedSampleModels.add(sampleModel);
					dataArray.add(box(miniAppInfoModel));
				}
				// The flag is cleared only when the cache write succeeds; otherwise the next query
				// repeats the RPC.
				if (!FavoriteCacheManager.getInstance()
						.updateRecentUsedMiniApps(H5Utils.getUserId(),
								recentUsedSampleModels)) {
					H5Log.e(getClass().getName(),
							"updateRecentUsedMiniApps failed!");
				} else {
					setNeedQueryFromMiniProdFlag();
				}
			} else {
				recentUsedSampleModels
						.addAll(FavoriteCacheManager.getInstance()
								.queryRecentUsedMiniApps(H5Utils.getUserId()));
				fromMemory = true;
			}
			H5Log.d(getClass().getName(), "recentUsedApps is "
					+ JSON.toJSONString(recentUsedSampleModels));
			//一次性调用查询所有appInfo
			List<String> appIds = new ArrayList<String>();
			// Ids are kept in first-seen order without duplicates; replaceAppIds found below are
			// appended, and the list feeds the background refresh.
			for (RecentUsedSampleModel recentUsedModel : recentUsedSampleModels) {
				if (!appIds.contains(recentUsedModel.appId)) {
					appIds.add(recentUsedModel.appId);
				}
			}
			Map<String, MiniAppInfoModel> map;
			// A null cache becomes an empty map, so every model then takes the no-app-info branch.
			if (FavoriteCacheManager.getInstance().queryMiniAppInfos() == null) {
				map = new HashMap<String, MiniAppInfoModel>();
			} else {
				map = FavoriteCacheManager.getInstance().queryMiniAppInfos();
			}
			List<RecentUsedSampleModel> processedRecentUseds = new ArrayList<RecentUsedSampleModel>();
			for (RecentUsedSampleModel model : recentUsedSampleModels) {
				if (map.containsKey(model.appId)) {
					MiniAppInfoModel miniAppInfoModel = map.get(model.appId);
					String replaceAppId = (String) miniAppInfoModel
							.getExtInfo("replaceAppId");
					//若是替代其余appId，则需要替换itemId
					if (TextUtils.isEmpty(replaceAppId)) {
						// The first model with a given itemId wins, compared case-insensitively,
						// so "ABC" followed by "abc" keeps only "ABC".
						boolean exist = false;
						for (RecentUsedSampleModel exp : processedRecentUseds) {
							if (model.itemId.equalsIgnoreCase(exp.itemId)) {
								exist = true;
								break;
							}
						}
						//不存在相同itemId时才添加
						if (!exist) {
							processedRecentUseds.add(model);
						}
					} else {
						//若是调试状态的小程序则不需要更改成主端的标识
						if (RecentUseMiniAppStateUtils.isDebugVersionApp(model)) {
							// Debug-version models are kept as they are, with no itemId check
							// against earlier entries.
							processedRecentUseds.add(model);
							continue;
						}
						RecentUsedSampleModel sampleModel = new RecentUsedSampleModel();
						sampleModel.appId = replaceAppId;
						// The new itemId joins replaceAppId and nbsn: replaceAppId "R" with nbsn
						// "x" gives "R-x", and an empty nbsn gives just "R".
						sampleModel.itemId = TextUtils.isEmpty(model.nbsn) ? replaceAppId
								: replaceAppId + "-" + model.nbsn;
						sampleModel.nbsn = model.nbsn;
						sampleModel.nbsv = model.nbsv;
						boolean exist = false;
						for (RecentUsedSampleModel exp : processedRecentUseds) {
							if (sampleModel.itemId
									.equalsIgnoreCase(exp.itemId)) {
								exist = true;
								break;
							}
						}
						//不存在相同itemId时才添加
						if (!exist) {
							processedRecentUseds.add(sampleModel);
						}
						// The replacement id joins the refresh list, so its info is fetched even
						// though it is not cached yet.
						if (!appIds.contains(replaceAppId)) {
							appIds.add(replaceAppId);
						}
					}
				} else { //没有appInfo的数据 添加不做更改
					// Models without cached info pass through unchanged, with no duplicate check.
					processedRecentUseds.add(model);
					H5Log.d(getClass().getName(),
							"processedRecentUseds from appCenter");
				}
			}
			// On the RPC path dataArray was already filled while reading, so this pass runs only
			// for cached lists.
			if (fromMemory) {
				AppManageService appManageService = (AppManageService) H5Utils
						.findServiceByInterface(AppManageService.class
								.getName());
				List<RecentTinyAppInfo> tinyAppInfos = appManageService
						.getRecentTinyAppList();
				for (RecentUsedSampleModel model : processedRecentUseds) {
					// Entries lacking itemId or appId are dropped from the output.
					if (TextUtils.isEmpty(model.itemId)
							|| TextUtils.isEmpty(model.appId)) {
						continue;
					}
					if (map.containsKey(model.appId)) {
						MiniAppInfoModel miniAppInfoModel = map.get(model.appId);
						String isShowStr = (String) miniAppInfoModel
								.getExtInfo("showHistory");
						// showHistory "false" hides the app unless the model is a debug version.
						if ("false".equalsIgnoreCase(isShowStr)) { //配置不展示最近使用的
							//若是有调试状态的小程序则需要展示
							if (!RecentUseMiniAppStateUtils
									.isDebugVersionApp(model)) {
								continue;
							}
						}
						JSONObject item = box(miniAppInfoModel);
						if (item != null) {
							// For a debug model the nbsn and nbsv are added, and the online scheme
							// set by box is replaced with one that launches that debug build.
							if (RecentUseMiniAppStateUtils.isDebugVersionApp(model)){
								item.put("nbsn", model.nbsn);
								item.put("nbsv", model.nbsv);
								String scheme = "alipays://platformapi/startapp?appId=" 
										+ miniAppInfoModel.appId + "&nbtoken=appcenter&nbsource=debug"
										+ "&nbsn=" + model.nbsn + "&nbsv=" + model.nbsv;
								item.put("scheme", scheme);
							}
							dataArray.add(item);
						}
					} else {
						//查询历史记录，根据itemId进行分发
						for (RecentTinyAppInfo recentTinyAppInfo : tinyAppInfos) {
							// Each history entry whose itemId exactly matches, case-sensitively,
							// is added, so repeated history entries give repeated items.
							if (recentTinyAppInfo.itemId.equals(model.itemId)) {
								dataArray.add((JSONObject) JSON
										.toJSON(recentTinyAppInfo));
							}
						}
					}
				}
			}
			H5Log.d(getClass().getName(), "recentUsedAppInfoCheckList is "
					+ JSON.toJSONString(appIds));
			// The refresh is handed to an executor rather than run inline, so the RPC inside it is
			// not part of this response.
			asyncCheckAndUpdateMiniAppInfo(appIds);
		} catch (Exception e) {
			// Items added before the exception stay in the attached array, but the response is
			// marked failed with code 40.
			H5Log.e("RecentUseMiniAppQueryService", e.toString());
			return builder.setSuccess(false).setResultCode("40")
					.setResultIntCode(40).setResultMsg("查询最近使用的小程序失败").create();
		} finally {
			RecentUseMiniAppStateUtils.SLOCK.unlock();
		}

		return builder.setSuccess(true).setResultCode("0").setResultIntCode(0)
				.setResultMsg("查询最近使用的小程序成功").create();
	}

	@Override
	public void onFavoriteResponseCallback(FavoriteRequest<Void> favRequest,
			FavoriteResponse<JSONArray> rsp) {
		if (rsp.success) {
			JSONObject result = new JSONObject();
			// A successful array is wrapped under "result" for the bridge.
			result.put("result", rsp.resultData);
			favRequest.bridgeContext.sendBridgeResult(result);
		} else {
			favRequest.bridgeContext.sendError(rsp.resultIntCode, rsp.resultMsg);
		}
	}

	private JSONObject box(MiniAppInfoModel miniAppInfoModel) {
		JSONObject result = new JSONObject();
		// itemId always equals appId here, and the scheme starts the app in online mode; callers
		// may overwrite these.
		result.put("appId", miniAppInfoModel.appId);
		result.put("name", miniAppInfoModel.appName);
		result.put("iconUrl", miniAppInfoModel.thumbUrl);
		result.put("slogan", miniAppInfoModel.desc);
		result.put("extInfo", JSONObject.parseObject(miniAppInfoModel.extJson));
		result.put("itemId", miniAppInfoModel.appId);
		String scheme = "alipays://platformapi/startapp?appId="
				+ miniAppInfoModel.appId + "&ac_start_mode=online";
		result.put("scheme", scheme);
		return result;
	}

	/**
	 * 可能阻塞的代码
	 */
	private void checkAndUpdateMiniAppInfo(List<String> recentUsedAppInfoCheckList) {

		// Collects the ids whose info is missing from the cache or older than the configured
		// expiry and fetches them in one RPC; it runs off the request path because the RPC can
		// block.
		Map<String, MiniAppInfoModel> map;
		if (FavoriteCacheManager.getInstance().queryMiniAppInfos() == null) {
			map = new HashMap<String, MiniAppInfoModel>();
		} else {
			map = FavoriteCacheManager.getInstance().queryMiniAppInfos();
		}
		List<String> requestMiniAppInfo = new ArrayList<String>();
		for (String recentUsedAppInfoCheck : recentUsedAppInfoCheckList) {
			// Empty ids are skipped, since nothing can be fetched for them.
			if (TextUtils.isEmpty(recentUsedAppInfoCheck)){
				continue;
			}
			if (!map.containsKey(recentUsedAppInfoCheck)) {
				requestMiniAppInfo.add(recentUsedAppInfoCheck);
			} else {
				MiniAppInfoModel miniAppInfoModel = map
						.get(recentUsedAppInfoCheck);
				long cacheExpire = FavoriteConfig.getInstance()
						.getMiniAppInfoCacheExpire();
				// Info is refetched once its age passes the expiry: with an expiry of 60000 ms, an
				// entry updated 90000 ms ago is requested again.
				if (System.currentTimeMillis()
						- miniAppInfoModel.updateTimestamp > cacheExpire) { // 超时，重新拉取
					requestMiniAppInfo.add(recentUsedAppInfoCheck);
				}
			}
		}
		// No RPC is made when nothing is missing or stale; a failed or empty reply only logs and
		// leaves the cache as it was.
		if (requestMiniAppInfo.size() > 0) {
			FavoriteResponse<List<MiniAppInfoModel>> rsp = MiniAppInfoRpc
					.queryMiniAppInfos(requestMiniAppInfo);
			if (rsp != null && rsp.success && rsp.resultData != null
					&& rsp.resultData.size() > 0) {
				if (FavoriteCacheManager.getInstance().updateMiniAppInfos(
						rsp.resultData)) {
					H5Log.d("RecentUseMiniAppQueryService",
							"updateReportStorage local mini app infos success!");
				} else {
					H5Log.e("RecentUseMiniAppQueryService",
							"updateReportStorage local mini app infos failed!");
				}
			} else {
				H5Log.e("RecentUseMiniAppQueryService",
						"queryReportStorage mini app infos rpc failed!");
			}
		}
	}

	/**
	 * The list is captured by the Runnable, and checkAndUpdateMiniAppInfo runs on the executor of
	 * the NORMAL schedule type.
	 */
	private void asyncCheckAndUpdateMiniAppInfo(
			final List<String> recentUsedAppInfoCheckList) {
		TaskScheduleService service = (TaskScheduleService) H5Utils
				.findServiceByInterface(TaskScheduleService.class.getName());
		service.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL)
				.execute(new Runnable() {
					@Override
					public void run() {
						checkAndUpdateMiniAppInfo(recentUsedAppInfoCheckList);
					}
				});
	}

	/**
	 * Reads the per-user flag; missing preferences, an exception or an absent key all give true,
	 * which sends the query to the RPC.
	 */
	private boolean needQueryFromMiniProdFlag() {
		try {
			UniformSharedPreferences uniFavoritePreferences = UniformStorageService
					.getSharedPreferences(H5Utils.getContext(),
							"RecentUsedQueryFromMiniProdFlag_V1",
							"AompFavorite");
			if (uniFavoritePreferences == null) {
				H5Log.e(getClass().getName(), "sp is null!");
				return true;
			}
			return uniFavoritePreferences.getBoolean(H5Utils.getUserId(), true);
		} catch (Exception e) {
			H5Log.e(getClass().getName(), e.toString());
		}
		return true;
	}

	/**
	 * Stores false for the current user and commits it, which sends later queries to the cache; a
	 * failure is only logged, so the RPC is repeated next time.
	 */
	private void setNeedQueryFromMiniProdFlag() {
		try {
			UniformSharedPreferences uniFavoritePreferences = UniformStorageService
					.getSharedPreferences(H5Utils.getContext(),
							"RecentUsedQueryFromMiniProdFlag_V1",
							"AompFavorite");
			if (uniFavoritePreferences == null) {
				H5Log.e(getClass().getName(), "sp is null!");
				return;
			}
			uniFavoritePreferences.putBoolean(H5Utils.getUserId(), false);
			uniFavoritePreferences.commit();
		} catch (Exception e) {
			H5Log.e(getClass().getName(), e.toString());
		}
	}

}
