/*
 * Keeps an in-memory map of schema configs keyed by topic#version, with SchemaConfigDAO as
 * persistent storage. initData rebuilds the map from storage, and saveConfigList writes each
 * config to both storage and the map. The lookups search only the map; findConfigByTopic reloads
 * it first when it is empty. clear wipes storage but leaves the map, and reset empties only the
 * map.
 */
package com.milavan.wireless.cdss.db.config;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchemaConfigManager {

    private SchemaConfigDAO schemaConfigDAO;

    public SchemaConfigManager(SchemaConfigDAO schemaConfigDAO){
        this.schemaConfigDAO = schemaConfigDAO;
    }
    /**
     * 内存缓存
     */
    // key: topic#version
    public Map<String, SchemaConfigDO> schemaConfigMap = new HashMap<String, SchemaConfigDO>();

    /**
     * 初始化方法
     */
    public void initData() {
        reset();
        // reset must run first because findAll only adds entries, so without it configs removed
        // from storage would stay in the map.
        findAll();
    }

    /**
     * 清空方法
     */
    public void clear(){
        schemaConfigDAO.clear();
    }

    public void reset(){
        schemaConfigMap.clear();
    }

    public String getConfigKey(SchemaConfigDO configDO) {
        String key = "";
        if (configDO == null) {
            CDSSLogger.w("DB_CONFIG","getConfigKey configDO is null");
            return key;
        }
        return getConfigKey(configDO.getTopic(),configDO.getVersion());
    }

    /**
     * Joins topic and version with '#': topic "order" and version "3" give "order#3". A null part
     * is appended as the text null.
     */
    public String getConfigKey(String topic, String version) {
        StringBuffer sb = new StringBuffer("");
        sb.append(topic).append("#").append(version);
        return sb.toString();
    }

    public Map<String, SchemaConfigDO> findAll() {
        CDSSLogger.i("DB_CONFIG","schema start init data");
        List<SchemaConfigDO> configList = schemaConfigDAO.findAll();
        // This immutable empty map is returned only when storage yields nothing; otherwise the
        // method returns the live member map.
        Map<String, SchemaConfigDO> schemaConfigMap = Collections.emptyMap();
        if (configList == null || configList.isEmpty()) {
            CDSSLogger.i("DB_CONFIG","schema config load from xml is empty");
            return schemaConfigMap;
        }
        for (SchemaConfigDO config : configList) {
            CDSSLogger.i("DB_CONFIG","load schema Config {}", config.getTopic());
            // A later config with the same topic#version key replaces an earlier one.
            this.schemaConfigMap.put(getConfigKey(config), config);
        }
        return this.schemaConfigMap;
    }

    /**
     * 存储config list
     */
    public void saveConfigList(final List<SchemaConfigDO> configDOList) {
        if (configDOList==null || configDOList.isEmpty()){
            CDSSLogger.w("DB_CONFIG","saveConfigList is empty!");
            return;
        }
        // Each config is handled on its own, so one that fails to serialize is logged and the rest
        // are still saved.
        for (SchemaConfigDO scdo: configDOList){
            try {
                String configJson = JSON.toJSONString(scdo);
                String configKey = getConfigKey(scdo);
                schemaConfigDAO.insert(configKey, configJson);
                schemaConfigMap.put(getConfigKey(scdo), scdo);
            }catch (Exception e){
                CDSSLogger.e("DB_CONFIG","saveConfigList e",e);
            }
        }
    }

    /**
     * 根据topic查询config
     */
    public SchemaConfigDO findConfigByTopic(String topic) {
        // While storage is also empty, every lookup repeats this reload.
        if (schemaConfigMap == null || schemaConfigMap.isEmpty()) {
            CDSSLogger.w("DB_CONFIG","findConfigByTopic topic:{} is empty and reInitData from xml",topic);
            initData();
        }
        // The version comes from CDSSContext's init request version for the topic, so only the
        // config stored under that version is found.
        String configKey = getConfigKey(topic, CDSSContext.getInitReqVersionByTopic(topic));
        return schemaConfigMap.get(configKey);
    }


    /**
     * 判断表是否已经创建
     */
    public boolean isTableHadCreate(String tableName) {
        boolean ifHasCreate = false;
        // Skips configs that are null, unsuccessful or have no table list; the first config
        // listing the table ends the search with true.
        for (Map.Entry<String, SchemaConfigDO> config : schemaConfigMap.entrySet()) {
            SchemaConfigDO configDO = config.getValue();
            if (configDO == null || !configDO.isSuccess() || configDO.getDbInfoList() == null) {
                continue;
            }
            ifHasCreate = matchDBConfigByTableName(configDO.getDbInfoList(), tableName);
            if (ifHasCreate) {
                break;
            }
        }
        return ifHasCreate;
    }

    /**
     * 通过表名匹配DBConfig
     */
    private boolean matchDBConfigByTableName(List<DBInfo> dbInfos, String tableName) {
        boolean ifMatch = false;
        for (DBInfo dbInfo : dbInfos) {
            // tableName must not be null once any table list has entries, because equals is called
            // on it.
            if (tableName.equals(dbInfo.tbl_name)) {
                ifMatch = true;
                break;
            }
        }
        return ifMatch;
    }

    /**
     * find config
     */
    public SchemaConfigDO findConfigByTopicAndVersion(String topic, String version) {
        SchemaConfigDO configDO = schemaConfigMap.get(getConfigKey(topic, version));
        if (configDO == null) {
            CDSSLogger.i("DB_CONFIG","findConfigByTopicAndVersion configDO is empty topic: {} version:{}",topic, version);
            return null;
        }
        // Rejects a config whose own version no longer matches the version in the key it was found
        // under.
        if (!configDO.getVersion().equals(version)) {
            CDSSLogger.w("DB_CONFIG","findConfigByTopicAndVersion configDO version no equal topic: {} new_version:{} old_version",topic, version, configDO.getVersion());
            return null;
        }
        return configDO;
    }

    public SchemaConfigDO findConfigByTable(String tableName) {
        SchemaConfigDO schemaConfigDO = null;
        // HashMap order is unspecified, so when several successful configs list the same table,
        // the one returned is not fixed.
        for (Map.Entry<String, SchemaConfigDO> config : schemaConfigMap.entrySet()) {
            SchemaConfigDO configDO = config.getValue();
            if (configDO == null || !configDO.isSuccess() || configDO.getDbInfoList() == null) {
                continue;
            }
            boolean ifMatch = matchDBConfigByTableName(configDO.getDbInfoList(), tableName);
            if (ifMatch) {
                schemaConfigDO = configDO;
                break;
            }
        }
        return schemaConfigDO;
    }

    public void remove(String topic) {
        // Uses the topic's current init request version, so configs stored under other versions of
        // the topic are not removed.
        String unionId = getConfigKey(topic,CDSSContext.getInitReqVersionByTopic(topic));
        if(schemaConfigMap != null){
            schemaConfigMap.remove(unionId);
        }
        // The storage entry is removed even when the map is null.
        schemaConfigDAO.remove(unionId);
    }
}
