/*
 * ORMLite mapping of h5_app_pool. Each row is one app version with its limit and mapping flags and
 * an update time. Rows are keyed by a generated app_pool_id, the same column that H5AppInfoBean
 * indexes to find a version's package info.
 */
package com.alipay.mobile.nebulaappcenter.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One known version of an app in the app pool: whether it is limited, mapped to the installed version, and when it was last updated.
 */
@DatabaseTable(tableName = "h5_app_pool")
public class H5AppPoolBean {
    /**
     * Generated on insert and written back into the object by ORMLite; setting it by hand before
     * create has no effect on a generated id.
     */
    @DatabaseField(columnName = "app_pool_id", generatedId = true)
    private int app_pool_id;
    /**
     * Indexed but not unique, so one app can have several rows, one per version.
     */
    @DatabaseField(columnName = "app_id", index = true)
    private String app_id;
    @DatabaseField(columnName = "version")
    private String version;
    /**
     * Has a setter but no getter, so reading it back from this class is done only by ORMLite
     * itself.
     */
    @DatabaseField(columnName = "nbl_id")
    private String nbl_id;
    /**
     * An int column; this class gives no meaning to its values.
     */
    @DatabaseField(columnName = "is_limit")
    private int is_limit;
    @DatabaseField(columnName = "is_mapping")
    private int is_mapping;
    /**
     * Kept as text rather than a date type, so comparing times in SQL compares strings.
     */
    @DatabaseField(columnName = "update_app_time")
    private String update_app_time;

    public int getApp_pool_id() {
        return app_pool_id;
    }

    public void setApp_pool_id(int app_pool_id) {
        this.app_pool_id = app_pool_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setNbl_id(String nbl_id) {
        this.nbl_id = nbl_id;
    }

    public int getIs_limit() {
        return is_limit;
    }

    public void setIs_limit(int is_limit) {
        this.is_limit = is_limit;
    }

    public void setIs_mapping(int is_mapping) {
        this.is_mapping = is_mapping;
    }

    public String getUpdate_app_time() {
        return update_app_time;
    }

    public void setUpdate_app_time(String update_app_time) {
        this.update_app_time = update_app_time;
    }
}
