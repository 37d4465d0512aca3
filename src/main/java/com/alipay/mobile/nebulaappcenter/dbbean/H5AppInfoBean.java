/*
 * ORMLite mapping of the h5_app_info table. Each row holds the package details of one app version
 * and points to its pool row through app_pool_id. Every column is a private field, and ORMLite
 * reads and writes it by reflection, using the implicit no-arg constructor to build rows. The row
 * key id has no accessor and is filled in by ORMLite on insert.
 */
package com.alipay.mobile.nebulaappcenter.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The package info of one app-pool entry (an app's version).
 */
@DatabaseTable(tableName = "h5_app_info")
public class H5AppInfoBean {
    /**
     * A generated key: ORMLite leaves it out of the insert and writes the assigned value back into
     * the object.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    /**
     * Indexed for lookups by pool row. It is a plain int column with no foreign-key constraint
     * declared.
     */
    @DatabaseField(columnName = "app_pool_id", index = true)
    private int app_pool_id;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "patch")
    private String patch;
    /**
     * Stored as an int rather than a boolean, so the meaning of each value is up to the code that
     * reads it.
     */
    @DatabaseField(columnName = "online")
    private int online;
    /**
     * Also an int flag column; this class sets no default, so it is 0 unless a caller sets it.
     */
    @DatabaseField(columnName = "auto_install")
    private int auto_install;
    /**
     * The column name is app_dsec, exactly as spelled here, so any query must use that spelling.
     */
    @DatabaseField(columnName = "app_dsec")
    private String app_dsec;
    @DatabaseField(columnName = "fallback_base_url")
    private String fallback_base_url;
    @DatabaseField(columnName = "icon_url")
    private String icon_url;
    @DatabaseField(columnName = "sub_url")
    private String sub_url;
    @DatabaseField(columnName = "vhost")
    private String vhost;
    @DatabaseField(columnName = "extend_info")
    private String extend_info;
    /**
     * The package's location as text, kept as given with no parsing here.
     */
    @DatabaseField(columnName = "package_url")
    private String package_url;
    /**
     * A long, so sizes above 2 GB fit without overflow.
     */
    @DatabaseField(columnName = "size")
    private long size;
    @DatabaseField(columnName = "main_url")
    private String main_url;
    /**
     * Version bounds are stored as text, so any ordering done in SQL compares them as strings. For
     * example, "10" sorts before "9", so numeric comparison must happen in code.
     */
    @DatabaseField(columnName = "system_max")
    private String system_max;
    @DatabaseField(columnName = "system_min")
    private String system_min;

    public int getApp_pool_id() {
        return app_pool_id;
    }

    public void setApp_pool_id(int app_pool_id) {
        this.app_pool_id = app_pool_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatch() {
        return patch;
    }

    public void setPatch(String patch) {
        this.patch = patch;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getAuto_install() {
        return auto_install;
    }

    public void setAuto_install(int auto_install) {
        this.auto_install = auto_install;
    }

    public String getApp_dsec() {
        return app_dsec;
    }

    public void setApp_dsec(String app_dsec) {
        this.app_dsec = app_dsec;
    }

    public String getFallback_base_url() {
        return fallback_base_url;
    }

    public void setFallback_base_url(String fallback_base_url) {
        this.fallback_base_url = fallback_base_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getSub_url() {
        return sub_url;
    }

    public void setSub_url(String sub_url) {
        this.sub_url = sub_url;
    }

    public String getVhost() {
        return vhost;
    }

    public void setVhost(String vhost) {
        this.vhost = vhost;
    }

    public String getExtend_info() {
        return extend_info;
    }

    public void setExtend_info(String extend_info) {
        this.extend_info = extend_info;
    }

    public String getPackage_url() {
        return package_url;
    }

    public void setPackage_url(String package_url) {
        this.package_url = package_url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMain_url() {
        return main_url;
    }

    public void setMain_url(String main_url) {
        this.main_url = main_url;
    }

    public String getSystem_max() {
        return system_max;
    }

    public void setSystem_max(String system_max) {
        this.system_max = system_max;
    }

    public String getSystem_min() {
        return system_min;
    }

    public void setSystem_min(String system_min) {
        this.system_min = system_min;
    }
}
