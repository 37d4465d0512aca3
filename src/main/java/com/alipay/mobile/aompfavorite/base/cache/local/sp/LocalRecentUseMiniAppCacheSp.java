/*
 * Keeps two per-user JSON arrays in one shared-preferences store. Recent-use report records sit
 * under the plain user id, and sample records of recently used mini apps sit under the user id
 * plus "_RecentUsedMiniApps". Each query/update pair reads or overwrites one key in full, so a
 * caller adds an entry by querying, changing the list and writing it all back. The report pair is
 * synchronized on the instance. Every method logs and returns null or false on failure instead of
 * throwing.
 */
package com.alipay.mobile.aompfavorite.base.cache.local.sp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.UniformStorageService;
import com.alipay.android.phone.mobilesdk.storage.sp.UniformSharedPreferences;
import com.alipay.mobile.aompfavorite.base.cache.local.ILocalRecentUseMiniAppCache;
import com.alipay.mobile.aompfavorite.model.RecentUsedReportModel;
import com.alipay.mobile.aompfavorite.model.RecentUsedSampleModel;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;

public class LocalRecentUseMiniAppCacheSp implements ILocalRecentUseMiniAppCache {
    /**
     * Part of the store name "LocalRecentUsedMiniAppCacheSp_1.0.0" that all four methods open;
     * changing it leaves data saved under the old name unread.
     */
    private static final String SP_VERSION = "1.0.0";

    @Override
    public synchronized List<RecentUsedReportModel> queryReportStorage(String userId) {
        try {
            UniformSharedPreferences sp = UniformStorageService.getSharedPreferences(H5Utils.getContext(), "LocalRecentUsedMiniAppCacheSp"+"_"+SP_VERSION, "AompFavorite");
            if(sp == null){
                H5Log.e(getClass().getName(), "sp is null!");
                return null;
            }

            if(TextUtils.isEmpty(userId)){
                H5Log.e(getClass().getName(), "userId is empty!");
                return null;
            }

            // A user with no stored reports gets "[]", which parses to an empty array and so
            // yields an empty list.
            String jResult = sp.getString(userId, "[]");
            H5Log.d(getClass().getName(),"queryReportStorage result:" + jResult);
            JSONArray jArray = JSONArray.parseArray(jResult);
            // A null parse result is turned into an empty list, so null from this method means a
            // missing store, an empty user id or an exception.
            if(jArray == null){
                H5Log.d(getClass().getName(), "has no local recent used apps");
                return new ArrayList<RecentUsedReportModel>();
            }

            List<RecentUsedReportModel> list = new ArrayList<RecentUsedReportModel>();
            for(JSONObject jObj : (Iterable<JSONObject>) (Iterable) jArray){
                // Null elements in the stored array are skipped, so the returned list can be
                // shorter than the stored array.
                if(jObj != null){
                    // Re-parsing the element's JSON text with the target class lets fastjson map
                    // its keys onto RecentUsedReportModel properties, the reverse of the toJSON
                    // call in updateReportStorage.
                    RecentUsedReportModel oldObj = JSONObject.parseObject(jObj.toJSONString(), RecentUsedReportModel.class);
                    list.add(oldObj);
                }
            }

            return list;
        } catch (Exception e) {
            H5Log.e(getClass().getName(), e.toString());
        }

        return null;
    }

    @Override
    public synchronized boolean updateReportStorage(String userId, List<RecentUsedReportModel> list) {
        try {
            UniformSharedPreferences sp = UniformStorageService.getSharedPreferences(H5Utils.getContext(), "LocalRecentUsedMiniAppCacheSp"+"_"+SP_VERSION, "AompFavorite");
            if(sp == null){
                H5Log.e(getClass().getName(), "sp is null!");
                return false;
            }

            if(TextUtils.isEmpty(userId)){
                H5Log.e(getClass().getName(), "userId is empty!");
                return false;
            }

            if(list == null){
                H5Log.e(getClass().getName(), "list is null!");
                return false;
            }

            JSONArray jArray = new JSONArray();
            for(RecentUsedReportModel obj : list){
                // toJSON turns each bean into a JSONObject of its properties, and the cast relies
                // on that; queryReportStorage maps those same keys back.
                jArray.add((JSONObject) JSONObject.toJSON(obj));
            }
            String target = jArray.toJSONString();
            H5Log.d(getClass().getName(), "updateReportStorage result:" + target);
            // Overwrites the user's whole report list under the bare user id; an empty list stores
            // "[]".
            sp.putString(userId, target);

            // Returns the commit result, so true means the write was committed.
            return sp.commit();
        } catch (Exception e) {
            H5Log.e(getClass().getName(), e.toString());
        }

        return false;
    }

    @Override
    public List<RecentUsedSampleModel> queryRecentUsedMiniApps(String userId) {
        try {
            UniformSharedPreferences sp = UniformStorageService.getSharedPreferences(H5Utils.getContext(), "LocalRecentUsedMiniAppCacheSp" + "_" + SP_VERSION, "AompFavorite");
            if(sp == null){
                H5Log.e(getClass().getName(), "sp is null!");
                return null;
            }

            if(TextUtils.isEmpty(userId)){
                H5Log.e(getClass().getName(), "userId is empty!");
                return null;
            }

            // For example, user "u1" reads key "u1_RecentUsedMiniApps", which is separate from the
            // "u1" key that holds report records.
            String jResult = sp.getString(userId + "_RecentUsedMiniApps", "[]");
            H5Log.d(getClass().getName(), "queryRecentUsedMiniApps result:" + jResult);
            JSONArray jArray = JSONArray.parseArray(jResult);
            if(jArray == null){
                H5Log.d(getClass().getName(), "has no local recent used apps");
                return new ArrayList<RecentUsedSampleModel>();
            }

            List<RecentUsedSampleModel> list = new ArrayList<RecentUsedSampleModel>();
            // Unchecked cast: a stored element that is not a JSON object throws
            // ClassCastException, caught below, and the method returns null.
            for(JSONObject jObj : (Iterable<JSONObject>) (Iterable) jArray){
                RecentUsedSampleModel model = new RecentUsedSampleModel();
                // Only these four keys are read back. Any other property written by
                // updateRecentUsedMiniApps is dropped, and an absent key leaves its field null.
                model.appId = jObj.getString("appId");
                model.itemId = jObj.getString("itemId");
                model.nbsn = jObj.getString("nbsn");
                model.nbsv = jObj.getString("nbsv");
                list.add(model);
            }

            return list;
        } catch (Exception e) {
            H5Log.e(getClass().getName(), e.toString());
        }

        return null;
    }

    @Override
    public boolean updateRecentUsedMiniApps(String userId, List<RecentUsedSampleModel> list) {
        try {
            UniformSharedPreferences sp = UniformStorageService.getSharedPreferences(H5Utils.getContext(), "LocalRecentUsedMiniAppCacheSp" + "_" + SP_VERSION, "AompFavorite");
            if (sp == null) {
                H5Log.e(getClass().getName(), "sp is null!");
                return false;
            }

            if (TextUtils.isEmpty(userId)) {
                H5Log.e(getClass().getName(), "userId is empty!");
                return false;
            }

            if (list == null) {
                H5Log.e(getClass().getName(), "list is null!");
                return false;
            }

            JSONArray jArray = new JSONArray();
            for (RecentUsedSampleModel obj : list) {
                // Serializes every bean property, though queryRecentUsedMiniApps restores only
                // appId, itemId, nbsn and nbsv.
                jArray.add((JSONObject) JSONObject.toJSON(obj));
            }
            String target = jArray.toJSONString();
            H5Log.d(getClass().getName(), "updateRecentUsedMiniApps result:" + target);
            // The suffixed key must match the one in queryRecentUsedMiniApps, or the written list
            // would not be found on read.
            sp.putString(userId + "_RecentUsedMiniApps", target);

            // The commit result is returned, so false means either rejected input or a failed
            // write.
            return sp.commit();
        } catch (Exception e) {
            H5Log.e(getClass().getName(), e.toString());
        }

        return false;   
    }
}
