/*
 * Persists each user's favorite list as one JSON array string in a shared-preferences store, keyed
 * by the user id. query parses that string back into FavoriteModel objects, and update serializes
 * a whole list and overwrites the stored string. A caller that changes one favorite must therefore
 * read the list, edit it and write all of it back. Both methods are synchronized on the instance,
 * and both log and return null or false on failure instead of throwing.
 */
package com.alipay.mobile.aompfavorite.base.cache.local.sp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.UniformStorageService;
import com.alipay.android.phone.mobilesdk.storage.sp.UniformSharedPreferences;
import com.alipay.mobile.aompfavorite.base.cache.local.ILocalFavoriteCache;
import com.alipay.mobile.aompfavorite.model.FavoriteModel;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalFavoriteCacheSp implements ILocalFavoriteCache{

    /**
     * Part of the store name "LocalFavoriteCacheSp_1.0.0"; changing it opens a different store, so
     * entries written under the old name are no longer read.
     */
    private static final String SP_VERSION = "1.0.0";
    
    @Override
    public synchronized List<FavoriteModel> query(String userId) {     
        try {
            UniformSharedPreferences sp = UniformStorageService.getSharedPreferences(H5Utils.getContext(), "LocalFavoriteCacheSp"+"_"+SP_VERSION, "AompFavorite");
            if(sp == null){
                H5Log.e(getClass().getName(), "sp is null!");
                return null;
            }
            
            if(TextUtils.isEmpty(userId)){
                H5Log.e(getClass().getName(), "userId is empty!");
                return null;
            }
            
            // A user with nothing stored gets "[]", which parses to an empty array and yields an
            // empty list, not null.
            String jResult = sp.getString(userId, "[]");
            JSONArray jArray = JSONArray.parseArray(jResult);
            if(jArray == null){
                H5Log.e(getClass().getName(), "jArray is null!");
                return null;
            }
            
            List<FavoriteModel> list = new ArrayList<FavoriteModel>();
            // Unchecked cast: an element that is not a JSON object throws ClassCastException,
            // which the catch turns into a null result.
            for(JSONObject jObj : (Iterable<JSONObject>) (Iterable) jArray){
               list.add(FavoriteModel.toObj(jObj));
            }
            
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.toString());
        }
        
        // Null signals failure (no store, empty user id, unparsable data or an exception), so
        // callers must tell it apart from an empty list.
        return null;
    }

    @Override
    public synchronized boolean update(String userId, List<FavoriteModel> list) {
        try {
            UniformSharedPreferences sp = UniformStorageService.getSharedPreferences(H5Utils.getContext(), "LocalFavoriteCacheSp"+"_"+SP_VERSION, "AompFavorite");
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
            for(FavoriteModel obj : list){
                Map<String, Object> map = FavoriteModel.toMap(obj);
                JSONObject jObject = new JSONObject(map);
                jArray.add(jObject);
            }
            
            // Replaces the user's previous entry entirely; an empty list stores "[]".
            sp.putString(userId, jArray.toJSONString());
            
            // The result of commit is returned, so true means the write was committed.
            return sp.commit();
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.toString());
        }
        
        return false;
    }

}
