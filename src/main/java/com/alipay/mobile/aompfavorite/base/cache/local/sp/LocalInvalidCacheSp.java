/*
 * Keeps each user's list of LocalInvalidModel records as a JSON array string in its own
 * shared-preferences store, keyed by user id. update serializes the whole list and overwrites the
 * user's entry, and query parses it back. Both are synchronized on the instance and log and return
 * null or false on failure rather than throwing.
 */
package com.alipay.mobile.aompfavorite.base.cache.local.sp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.UniformStorageService;
import com.alipay.android.phone.mobilesdk.storage.sp.UniformSharedPreferences;
import com.alipay.mobile.aompfavorite.base.cache.local.ILocalInvalidCache;
import com.alipay.mobile.aompfavorite.model.LocalInvalidModel;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalInvalidCacheSp implements ILocalInvalidCache{

    /**
     * Part of the store name "LocalInvalidCacheSp_1.0.0"; a different value opens a separate
     * store, and data saved under the old name is not read.
     */
    private static final String SP_VERSION = "1.0.0";

    @Override
    public synchronized List<LocalInvalidModel> query(String userId) {
        try {
            UniformSharedPreferences sp = UniformStorageService.getSharedPreferences(H5Utils.getContext(), "LocalInvalidCacheSp"+"_"+SP_VERSION, "AompFavorite");
            if(sp == null){
                H5Log.e(getClass().getName(), "sp is null!");
                return null;
            }
            
            if(TextUtils.isEmpty(userId)){
                H5Log.e(getClass().getName(), "userId is empty!");
                return null;
            }
            
            // A user with no entry gets "[]", which parses to an empty array and so yields an
            // empty list.
            String jResult = sp.getString(userId, "[]");
            JSONArray jArray = JSONArray.parseArray(jResult);
            // If parsing yields null, the result is an empty list rather than null. Here null from
            // query comes only from a missing store, an empty user id or an exception.
            if(jArray == null){
                H5Log.d(getClass().getName(), "has no local invalids");
                return new ArrayList<LocalInvalidModel>();
            }
            
            List<LocalInvalidModel> list = new ArrayList<LocalInvalidModel>();
            // Unchecked cast: a stored element that is not a JSON object throws
            // ClassCastException, caught below, and the method then returns null.
            for(JSONObject jObj : (Iterable<JSONObject>) (Iterable) jArray){
               list.add(LocalInvalidModel.toObj(jObj));
            }
            
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.toString());
        }
        
        return null;
    }

    @Override
    public synchronized boolean update(String userId, List<LocalInvalidModel> list) {
        try {
            UniformSharedPreferences sp = UniformStorageService.getSharedPreferences(H5Utils.getContext(), "LocalInvalidCacheSp"+"_"+SP_VERSION, "AompFavorite");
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
            for(LocalInvalidModel obj : list){
                Map<String, Object> map = LocalInvalidModel.toMap(obj);
                JSONObject jObject = new JSONObject(map);
                jArray.add(jObject);
            }
            
            // Overwrites the user's whole previous entry; an empty list stores "[]".
            sp.putString(userId, jArray.toJSONString());
            
            // The commit result is passed back, so false covers a failed write as well as rejected
            // input.
            return sp.commit();
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.toString());
        }
        
        return false;
    }

}
