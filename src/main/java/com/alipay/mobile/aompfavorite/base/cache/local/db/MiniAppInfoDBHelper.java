/*
 * Owns the SQLite file "aomp_favorite.db" holding one ORMLite table of MiniAppInfoModel rows,
 * reached only through a lazily built process-wide instance. onUpgrade drops and recreates the
 * table, so a version change discards stored rows. query returns all rows ordered by app_id
 * ascending. write dispatches on WriteAction, and both methods use the lazily cached DAO from
 * getDao, reporting failure as an empty list or false.
 */
package com.alipay.mobile.aompfavorite.base.cache.local.db;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.mobilesdk.storage.database.BaseSQLiteOpenHelper;
import com.alipay.mobile.aompfavorite.model.MiniAppInfoModel;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MiniAppInfoDBHelper extends BaseSQLiteOpenHelper {

  /**
   * The constructor is private, so getInstance is the only way to obtain a helper and its cached
   * DAO.
   */
  private MiniAppInfoDBHelper(Context context, String fileName,
      SQLiteDatabase.CursorFactory factory, int version) {
    super(context, fileName, factory, version);
  }

  /**
   * 获取单例实例对象
   *
   * @return 类的单例
   */
  public static MiniAppInfoDBHelper getInstance() {
    // Double-checked locking; the volatile field guarantees other threads see the fully built
    // helper.
    if (sInstance == null) {
      synchronized (MiniAppInfoDBHelper.class) {
        if (null == sInstance) {
          sInstance =
                  new MiniAppInfoDBHelper(
                          H5Utils.getContext(),
                          "aomp_favorite.db",
                          null,
                          1);
        }
      }
    }
    return sInstance;
  }

  private static volatile MiniAppInfoDBHelper sInstance;

  @Override
  public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    try {
      TableUtils.createTable(connectionSource, MiniAppInfoModel.class);
    } catch (SQLException e) {
      H5Log.e(MiniAppInfoDBHelper.class.getSimpleName(), e.toString());
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase database,
                        ConnectionSource connectionSource, int oldVersion, int newVersion) {
    try {
      TableUtils.dropTable(connectionSource, MiniAppInfoModel.class, true);
      TableUtils.createTable(connectionSource, MiniAppInfoModel.class);
    } catch (SQLException e) {
      H5Log.e(MiniAppInfoDBHelper.class.getSimpleName(), e.toString());
    }
  }

  /**
   * Only SQLException is caught here, so any other runtime exception from the DAO reaches the
   * caller. It never returns null, and a missing DAO gives an empty list.
   */
  public synchronized List<MiniAppInfoModel> query() {
    List<MiniAppInfoModel> recentUseMiniApps = new ArrayList<>();
    Dao<MiniAppInfoModel, String> dao = getDao();
    if (dao == null) {
      H5Log.e(MiniAppInfoDBHelper.class.getSimpleName(), "dao is null!");
      return recentUseMiniApps;
    }

    try {
      List<MiniAppInfoModel> infos = dao.query(
          dao.queryBuilder()
              .orderBy("app_id", true)
              .prepare()
      );
      if (infos != null && infos.size() > 0) {
        recentUseMiniApps.addAll(infos);
      }
    } catch (SQLException e) {
      H5Log.e(MiniAppInfoDBHelper.class.getSimpleName(), e.toString());
    }
    return recentUseMiniApps;
  }

  /**
   * ADD and UPDATE behave the same: createOrUpdate for each entry that is non-null and has a
   * non-empty appId. DELETE passes the whole list to dao.delete in one call without filtering
   * entries. The action must be non-null, because switching on a null enum throws
   * NullPointerException, which the SQLException catch does not handle.
   */
  public synchronized boolean write(WriteAction action, List<MiniAppInfoModel> infos) {
    boolean result = false;
    if (infos == null || infos.size() <= 0) {
      H5Log.e(
          MiniAppInfoDBHelper.class.getSimpleName(), "infos is invalid!");
      return false;
    }

    Dao<MiniAppInfoModel, String> dao = getDao();
    if (dao == null) {
      H5Log.e(MiniAppInfoDBHelper.class.getSimpleName(), "dao is null!");
      return false;
    }

    try {
      switch (action) {
        case ADD:
          for (MiniAppInfoModel info : infos) {
            if (info != null && !TextUtils.isEmpty(info.appId)) {
              dao.createOrUpdate(info);
            }
          }
          result = true;
          break;
        case DELETE:
          // A single batch delete by the models' IDs. If it throws, result stays false.
          dao.delete(infos);
          result = true;
          break;
        case UPDATE:
          for (MiniAppInfoModel info : infos) {
            if (info != null && !TextUtils.isEmpty(info.appId)) {
              dao.createOrUpdate(info);
            }
          }
          result = true;
          break;
        default:
          break;
      }
    } catch (SQLException e) {
      H5Log.e(MiniAppInfoDBHelper.class.getSimpleName(), e.toString());
    }
    return result;
  }

  /*
   * 懒加载 Dao，获取失败时返回 null
   */
  private synchronized Dao<MiniAppInfoModel, String> getDao() {
    // Returns the cached DAO once one has been created. On failure dao stays null, mDao is not
    // set, and the next call retries getDaoProxy.
    if (mDao != null) {
      return mDao;
    }

    Dao<MiniAppInfoModel, String> dao = null;
    try {
      dao = getDaoProxy(MiniAppInfoModel.class, "AompFavorite");
      mDao = dao;
    } catch (Exception e) {
      H5Log.e(MiniAppInfoDBHelper.class.getSimpleName(), e.toString());
    }
    return dao;
  }

  private Dao<MiniAppInfoModel, String> mDao;

  public enum WriteAction {
    ADD,
    DELETE,
    UPDATE
  }
}
