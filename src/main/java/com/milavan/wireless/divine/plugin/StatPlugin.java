/*
 * Builds one stat record through chained addStat and addStatRow calls, where a later value for the
 * same key replaces the earlier one and a null row is skipped; commit hands a snapshot to the
 * inherited upload and empties the fields for the next record.
 */
package com.milavan.wireless.divine.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义打点：逐项收集字段，commit 时作为一条记录上报
 */
public class StatPlugin extends BasePlugin {

    private final Map<String, String> stats = new HashMap<>();

    public StatPlugin addStat(String key, String value) {
        stats.put(key, value);
        return this;
    }

    public StatPlugin addStatRow(Map<String, String> row) {
        if (null != row) {
            stats.putAll(row);
        }
        return this;
    }

    public void commit() {
        // The copy keeps the clear on the next line from emptying the map passed to upload.
        upload(new HashMap<>(stats));
        stats.clear();
    }

    @Override
    String getPluginName() {
        return "StatPlugin";
    }
}
