/*
 * ORMLite mapping of h5_app_install, with one row per app holding its installed version.
 * H5AppInstallDao reads and writes it.
 */
package com.alipay.mobile.nebulaappcenter.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The version of an app that is installed.
 */
@DatabaseTable(tableName = "h5_app_install")
public class H5AppInstallBean {
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    /**
     * Unique, so a second insert for the same app fails; H5AppInstallDao looks up the row first
     * and updates it instead.
     */
    @DatabaseField(columnName = "app_id", unique = true)
    private String app_id;
    @DatabaseField(columnName = "version")
    private String version;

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
}
