/*
 * Stores schema configs as JSON strings in the schema SharedPreferences file, one entry per key,
 * and reads them back as SchemaConfigDO objects through fastjson. Writes and removals with an
 * empty key or value are skipped with a warning rather than thrown.
 */
package com.milavan.wireless.cdss.db.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 描述schema config表与实体的映射关系
 */
public class SchemaConfigDAO {

    private SchemaSharedPreferences schemaSharedPreferences;

    public SchemaConfigDAO(){
        schemaSharedPreferences = SchemaSharedPreferences.getInstance();
    }

    /**
     * find all schema config from local
     */
    public List<SchemaConfigDO> findAll() {
        List<SchemaConfigDO> configDOList;
        try {
            configDOList = new ArrayList<SchemaConfigDO>();
            // Each stored value must be a String. A value of another type fails the cast and, like
            // any parse error, turns the whole result into an empty list.
            Map<String, ?> map = schemaSharedPreferences.getAllSharedPre();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                String config = (String) entry.getValue();
                CDSSLogger.i("DB_CONFIG", "schema config load from xml key: {},config {}", entry.getKey(), config);
                SchemaConfigDO schemaConfig = JSON.parseObject(config, SchemaConfigDO.class);
                configDOList.add(schemaConfig);
            }
        } catch (Exception e) {
            CDSSLogger.e("DB_CONFIG", "find all schema config", e);
            // Collections.emptyList is immutable, so callers cannot add to the list returned after
            // a failure.
            configDOList = Collections.emptyList();
        }
        return configDOList;
    }

    /**
     * insert data to local
     */
    public void insert(String key, String configJson) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(configJson)){
            schemaSharedPreferences.saveSharedPre(key,configJson);
        }else {
            CDSSLogger.w("DB_CONFIG","insert schema config because key value is empty");
        }
    }

    public void clear(){
        schemaSharedPreferences.clear();
    }

    public void remove(String key){
        if (TextUtils.isEmpty(key)) {
            CDSSLogger.w("DB_CONFIG", "Invalid argument, Key cannot be empty");
        } else {
            schemaSharedPreferences.remove(key);
        }
    }

}
