/*
 * Maps the tiny_app_favorite_show table through ORMLite. Each row links a user and an app to a
 * show count. The values are set by the constructor and read back through getters, since the class
 * has no setters.
 */
package com.alipay.mobile.aompfavorite.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row of tiny_app.db: the favourite tip was shown to a user for an app, and how often.
 */
@DatabaseTable(tableName = "tiny_app_favorite_show")
public class TinyAppFavoriteShowBean {
    /**
     * The database generates this key on insert. A bean built with the three-argument constructor
     * keeps 0 here until ORMLite creates its row.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "user_id")
    private String user_id;
    @DatabaseField(columnName = "app_id")
    private String app_id;
    @DatabaseField(columnName = "show_count")
    private int show_count;

    /**
     * ORMLite needs this no-argument constructor to build the objects for rows it reads.
     */
    public TinyAppFavoriteShowBean() {
    }

    public TinyAppFavoriteShowBean(String userId, String appId, int showCount) {
        this.user_id = userId;
        this.app_id = appId;
        this.show_count = showCount;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public int getShow_count() {
        return show_count;
    }
}
