/*
 * Serves AOI records by id from two cache levels: a static in-memory map shared through IAoi, and
 * a disk LRU cache in the app cache dir. Ids that are missing or stale are fetched from a remote
 * API in batches of 20. getAoiList splits ids into fresh hits and ids to fetch, reports the hits
 * first, then calls load once per batch. Each loaded batch is decoded by dealBean, written back to
 * both levels by putCache and passed to the caller. Entries expire one day after their cacheTime
 * is stamped.
 */
package com.weldaro.rider.ordermap.aoi;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.ordermap.bean.AoiBean;
import com.weldaro.rider.ordermap.bean.AoiResult;
import com.weldaro.rider.ordermap.bean.LocalLatLng;
import com.jakewharton.disklrucache.DiskLruCache;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AoiHelper implements IAoi {
    /**
     * Stays null until initCache succeeds. Every cache method calls initCache first when it is
     * null, so a failed open is retried on each later call, and the method returns quietly if it
     * fails again.
     */
    DiskLruCache cache = null;
    public static final String TAG = "AoiHelper";
    /**
     * Ids are used directly as disk cache keys, so getAoiList checks each one against this
     * pattern. Ids that fail are skipped silently: they are neither returned nor fetched.
     */
    static final Pattern LEGAL_KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,64}");
    private MtopRpcExcutor<AoiResult> aoiExcutor;
    IStaticDataEncryptComponent comp;
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long EXPIRE_TIME = 24 * 60 * 60 * 1000;
    public static final String API = "mtop.milavan.cnne.extend.aoi.query";
    public static final String API_VERSION = "1.0";
    public static final String AES_KEY = "aoi_aes_key";
    /**
     * Index of the only value stored per disk entry, because initCache opens the cache with one
     * value per key.
     */
    public static final int KEY_AOI = 0;

    /**
     * One parser, used by dealBean for both centroid points and area polygons.
     */
    public WktParser wktParser = new WktParser();

    private AoiHelper() {

    }

    /**
     * The holder class delays creating the singleton until getInstance first touches it. JVM class
     * initialization makes sure that creation happens only once.
     */
    private static class InstanceHolder {
        static AoiHelper INSTANCE = new AoiHelper();
    }

    public static AoiHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void initCache() {
        try {
            // Opens or creates the cache in the aoi_bean folder under the app cache dir, with app
            // version 1, one value per entry and a 20 MiB (20,971,520 byte) size limit. On
            // IOException, cache stays null.
            cache = DiskLruCache.open(new File(MilavanConfig.getInstance().getApplication().getCacheDir(), "aoi_bean"), 1, 1, 20 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Results arrive through several onSuccess calls. The first carries every fresh cached bean,
     * even when there are none. After that, each fetched batch gets its own call carrying only
     * that batch, so callers must merge the lists themselves. A failing batch calls onFail while
     * other batches may still succeed. A null callback returns without doing any work.
     */
    public void getAoiList(List<String> aoiIds, AoiCallback callback) {
        if (callback == null) return;
        // Null or empty input fails with code -1 and never calls onSuccess.
        if (aoiIds == null || aoiIds.isEmpty()) {
            callback.onFail(-1, "aoiIds为空");
            return;
        }
        int size = aoiIds.size();
        final List<AoiBean> aoiBeanList = new ArrayList<>();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            final String aoiId = aoiIds.get(i);
            if (LEGAL_KEY_PATTERN.matcher(aoiId).matches()) {
                AoiBean aoiBean = aoiMap.get(aoiId);
                if (aoiBean != null) {
                    // On a memory hit, a fresh bean is returned. A stale one is dropped from
                    // memory and queued for fetch, and putCache replaces its disk entry if the
                    // fetch returns it.
                    if (!isExpire(aoiBean)) {
                        aoiBeanList.add(aoiBean);
                    } else {
                        aoiMap.remove(aoiId);
                        list.add(aoiId);
                    }
                } else {
                    // On a memory miss, the disk cache is checked. A fresh disk bean is also
                    // copied into memory. A missing or stale one has its disk entry removed and is
                    // queued for fetch.
                    aoiBean = getCache(aoiId);
                    if (aoiBean != null && !isExpire(aoiBean)) {
                        aoiBeanList.add(aoiBean);
                        aoiMap.put(aoiBean.getAoiId(), aoiBean);
                    } else {
                        removeCache(aoiId);
                        list.add(aoiId);
                    }
                }
            }
        }
        // Cached hits are reported before any network call.
        callback.onSuccess(aoiBeanList);
        if (list.isEmpty()) return;
        // Example: 45 ids to fetch become batches of 20, 20 and 5, and each batch is loaded by its
        // own request.
        final List<List<String>> aoiIdsList = splitAoiIds(list);
        for (int i = 0; i < aoiIdsList.size(); i++) {
            load(aoiIdsList.get(i), new AoiCallback() {
                @Override
                public void onSuccess(List<AoiBean> list) {
                    // aoiBeanList is the same list object already passed to the caller by the
                    // first onSuccess, so appending here also grows that list if the caller kept
                    // it.
                    aoiBeanList.addAll(list);
                    // putCache stamps cacheTime and stores each bean in memory and on disk before
                    // the caller sees the batch.
                    putCache(list);
                    callback.onSuccess(list);
                }

                @Override
                public void onFail(int i, String msg) {
                    callback.onFail(i, msg);
                }
            });
        }
    }

    /**
     * 分20个拆分
     *
     * @param aoiIds
     * @return
     */
    public List<List<String>> splitAoiIds(List<String> aoiIds) {
        // Cuts the input into consecutive runs of at most 20 ids. Each subList is copied into a
        // new ArrayList, so every batch is independent of the input list. Example with 45 ids: i =
        // 0 takes indices 0 to 19, i = 20 takes 20 to 39, i = 40 takes subList(40, 45), and i = 60
        // ends the loop.
        final List<List<String>> aoiIdsList = new ArrayList<>();
        int size = aoiIds.size();
        if (size == 0) return aoiIdsList;
        for (int i = 0; i < aoiIds.size(); i += 20) {
            if (i < size) {
                List<String> aoiIdList = new ArrayList<>();
                // When i + 20 equals size, the else branch takes subList(i, size), which is the
                // same range.
                if (i + 20 < size) {
                    aoiIdList.addAll(aoiIds.subList(i, i + 20));
                } else {
                    aoiIdList.addAll(aoiIds.subList(i, size));
                }
                aoiIdsList.add(aoiIdList);
            }
        }
        return aoiIdsList;
    }

    /**
     * Sends one request for the given ids. The result goes to callback as onFail(-2, …) when the
     * response or its aoi list is null, as onFail(code, errorCode) when the RPC throws, and
     * otherwise as onSuccess with the decoded beans.
     */
    public void load(List<String> aoiIds, AoiCallback callback) {
        // A new executor is built for each load so its results reach this call's callback.
            aoiExcutor = new MtopRpcExcutor<AoiResult>(MilavanConfig.getInstance().getApplication(), AoiResult.class) {

                @Override
                public CNMtopRequest excute(Object... objects) {
                    CNMtopRequest request = new CNMtopRequest();
                    request.setApiName(API);
                    request.setVersion(API_VERSION);
                    Map<String, String> dataParams = new HashMap<String, String>();
                    // objects[0] is the id list passed to start below, sent as a JSON array
                    // string.
                    dataParams.put("aoiIds", JsonUtils.toJSONString(objects[0]));
                    JSONObject jsonObject = new JSONObject();
                    // Extra options are sent as a JSON object string in the hint parameter,
                    // alongside the ids.
                    jsonObject.put("requireSpace", "true");
                    jsonObject.put("scheme", "practice_map");
                    dataParams.put("hint", jsonObject.toJSONString());
                    request.dataParams = dataParams;
                    return request;
                }

                @Override
                public void onRpcFinish(AoiResult result, Object... args) {
                    super.onRpcFinish(result, args);
                    if (result == null || result.getAoiInfoList() == null) {
                        callback.onFail(-2, "线上数据为空");
                        return;
                    }
                    List<AoiBean> aoiBeanList = result.getAoiInfoList();
                    // Beans are decoded in place before the callback runs, so both the caller and
                    // putCache receive the center point and the polygons.
                    dealBean(aoiBeanList);
                    callback.onSuccess(aoiBeanList);
                }

                @Override
                public void onRpcException(int code, String errorCode, String errorMessage, Object... args) {
                    super.onRpcException(code, errorCode, errorMessage, args);
                    // The errorCode string, not errorMessage, becomes the failure message.
                    callback.onFail(code, errorCode);
                }
            };
            // Turns off the executor's progress dialog for this request.
            aoiExcutor.setShowProgressDialog(false);
        aoiExcutor.start(aoiIds);
    }

    private void dealBean(List<AoiBean> aoiBeanList) {
        for (AoiBean aoiBean : aoiBeanList) {
            // The centroid is a WKT point. WktParser swaps its x and y order into latitude and
            // longitude.
            LatLng centroidLatLng = wktParser.parseWKTPoint(aoiBean.getCentroid());
            aoiBean.setCenterPoint(new LocalLatLng(centroidLatLng.latitude, centroidLatLng.longitude));
            // space holds encrypted WKT text. If decryption returns null, parseWKT returns an
            // empty polygon list.
            String jsonData = parseAoiData(aoiBean.getSpace());
            aoiBean.setAoiDataList(wktParser.parseWKT(jsonData));
        }
    }

    /**
     * 解析数据
     *
     * @param jsonData
     * @return
     */
    public String parseAoiData(String jsonData) {
        // Returns null for null or empty input and for any decryption error. parseWKT turns that
        // null into an empty list.
        if (TextUtils.isEmpty(jsonData)) return null;
        try {
            // The encryption component is fetched once and then reused by later calls.
            if (comp == null)
                comp = SecurityGuardManager.getInstance(MilavanConfig.getInstance().getApplication()).getStaticDataEncryptComp();
            // Decrypts using the key identified by the AES_KEY name.
            return comp.staticSafeDecrypt(16, AES_KEY, jsonData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 增加缓存
     *
     * @param list
     */
    public void putCache(List<AoiBean> list) {
        for (AoiBean aoiBean : list) {
            putCache(aoiBean.getAoiId(), aoiBean);
        }
    }

    /**
     * 增加缓存
     */
    public void putCache(String aoiId, AoiBean aoiBean) {
        if (TextUtils.isEmpty(aoiId) || aoiBean == null) return;
        if (cache == null) {
            initCache();
        }
        if (cache == null) {
            return;
        }
        try {
            // Stamping cacheTime here makes expiry count from this write, in memory and in the
            // serialized disk copy.
            aoiBean.setCacheTime(System.currentTimeMillis());
            // Memory is keyed by the bean's own id, while disk uses the aoiId argument.
            // putCache(List) passes the same value for both.
            aoiMap.put(aoiBean.getAoiId(), aoiBean);
            // edit returns null while another edit of the same key is open. In that case the disk
            // write is skipped and only memory is updated.
            final DiskLruCache.Editor editor = cache.edit(aoiId);
            if (editor != null) {
                // The bean is stored as fastjson JSON, which getCache reads back with
                // JSON.parseObject.
                String aoiBeansJson = JSON.toJSONString(aoiBean);
                editor.set(KEY_AOI, aoiBeansJson);
                editor.commit();
            }
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 删除缓存
     */
    public void removeCache(String aoiId) {
        if (TextUtils.isEmpty(aoiId)) return;
        if (cache == null) {
            initCache();
        }
        if (cache == null) {
            return;
        }
        try {
            cache.remove(aoiId);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 获得缓存
     */
    public AoiBean getCache(String key) {
        if (cache == null) {
            initCache();
        }
        if (cache == null) {
            return null;
        }
        try {
            // get returns null when the key has no readable entry.
            final DiskLruCache.Snapshot snapshot = cache.get(key);
            if (snapshot == null) {
                return null;
            }
            String aoiBeanJson = snapshot.getString(KEY_AOI);
            return JSON.parseObject(aoiBeanJson, AoiBean.class);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // An entry that cannot be read or parsed is deleted, so later calls fetch it again
            // instead of failing every time.
            removeCache(key);
        }
        return null;
    }

    /**
     * Looks in memory only, with no disk read and no expiry check. It can return a stale bean, or
     * null for an id that is only on disk.
     */
    public AoiBean getAoiBean(String aoiId) {
        return aoiMap.get(aoiId);
    }

    @Override
    public boolean isExpire(AoiBean aoiBean) {
        // Example: a bean cached 86,400,001 ms ago is expired, while one cached exactly 86,400,000
        // ms ago is not.
        return System.currentTimeMillis() - aoiBean.getCacheTime() > EXPIRE_TIME;
    }
}
