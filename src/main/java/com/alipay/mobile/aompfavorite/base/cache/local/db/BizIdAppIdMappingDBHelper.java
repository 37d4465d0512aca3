/*
 * Owns the SQLite file "aomp_mini_app_center.db" and its single ORMLite table of
 * BizIdAppIdMappingModel rows, reached through a lazily built process-wide instance that uses the
 * H5Utils context. onCreate creates the table, and onUpgrade drops and recreates it, so stored
 * rows are lost whenever the version number changes. query, update and delete each get the lazily
 * created DAO from getDao, catch and log failures, and report them as an empty list or false
 * instead of throwing. The public data methods synchronize on the instance.
 */
package com.alipay.mobile.aompfavorite.base.cache.local.db;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.mobilesdk.storage.database.BaseSQLiteOpenHelper;
import com.alipay.mobile.aompfavorite.model.BizIdAppIdMappingModel;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BizIdAppIdMappingDBHelper extends BaseSQLiteOpenHelper {

  public BizIdAppIdMappingDBHelper(
      Context context, String fileName, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, fileName, factory, version);
  }

  private static volatile BizIdAppIdMappingDBHelper sInstance;

  public static BizIdAppIdMappingDBHelper getInstance() {
    if (sInstance == null) {
      synchronized (BizIdAppIdMappingDBHelper.class) {
        if (sInstance == null) {
          sInstance =
              new BizIdAppIdMappingDBHelper(
                  H5Utils.getContext(),
                  "aomp_mini_app_center.db",
                  null,
                  1);
        }
      }
    }
    return sInstance;
  }

  /**
   * A failed createTable is only logged. Later DAO calls then fail and are caught in each data
   * method.
   */
  @Override
  public void onCreate(
      SQLiteDatabase database,
      ConnectionSource connectionSource) {
    try {
      TableUtils.createTable(connectionSource, BizIdAppIdMappingModel.class);
    } catch (SQLException e) {
      H5Log.e(BizIdAppIdMappingDBHelper.class.getSimpleName(), e.toString());
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase database,
      ConnectionSource connectionSource,
      int oldVersion,
      int newVersion) {
    try {
      // The true argument makes ORMLite ignore errors when dropping, for example when the table
      // does not exist yet, so createTable still runs.
      TableUtils.dropTable(connectionSource, BizIdAppIdMappingModel.class, true);
      TableUtils.createTable(connectionSource, BizIdAppIdMappingModel.class);
    } catch (SQLException e) {
      H5Log.e(BizIdAppIdMappingDBHelper.class.getSimpleName(), e.toString());
    }
  }

  /**
   * With an empty bizType it returns every row; otherwise it returns only rows whose biz_type
   * column equals bizType. Either way rows are ordered by unique_id ascending. It never returns
   * null, and a missing DAO or a failed query yields an empty list.
   */
  public synchronized List<BizIdAppIdMappingModel> query(String bizType) {
    List<BizIdAppIdMappingModel> bizIdAppIdMappingModels = new ArrayList<>();
    Dao<BizIdAppIdMappingModel, String> dao = getDao();
    if (dao == null) {
      H5Log.e(BizIdAppIdMappingDBHelper.class.getSimpleName(), "dao is null!");
      return bizIdAppIdMappingModels;
    }

    try {
      List<BizIdAppIdMappingModel> infos = dao.query(
          TextUtils.isEmpty(bizType) ?
              dao.queryBuilder().orderBy("unique_id", true)
                  .prepare() :
              dao.queryBuilder()
                  .orderBy("unique_id", true)
                  .where()
                  .eq("biz_type", bizType)
                  .prepare()
      );
      if (infos != null && infos.size() > 0) {
        bizIdAppIdMappingModels.addAll(infos);
      }
    } catch (Exception e) {
      H5Log.e(BizIdAppIdMappingDBHelper.class.getSimpleName(), e.toString());
    }
    return bizIdAppIdMappingModels;
  }

  /*
 * 写入本地缓存，如果该内容存在就刷新，不存在就新增！
 *
 * @param infos 欲更新本地缓存的小程序列表
 */
  public synchronized boolean update(List<BizIdAppIdMappingModel> infos) {
    boolean result = false;
    if (infos == null || infos.size() == 0) {
      H5Log.e(BizIdAppIdMappingDBHelper.class.getSimpleName(), "update list is invalid!");
      return false;
    }

    Dao<BizIdAppIdMappingModel, String> dao = getDao();
    if (dao == null) {
      H5Log.e(BizIdAppIdMappingDBHelper.class.getSimpleName(), "dao is null!");
      return false;
    }

    try {
      for (BizIdAppIdMappingModel info : infos) {
        if (BizIdAppIdMappingModel.isValid(info)) {
          // Stamps the caller's own object, so after the call the passed models carry the new
          // timestamp.
          info.updateTimestamp = System.currentTimeMillis();
          dao.createOrUpdate(info);
        }
      }
      result = true;
    } catch (Exception e) {
      H5Log.e(BizIdAppIdMappingDBHelper.class.getSimpleName(), e.toString());
    }
    return result;
  }

  /**
   * Deletes each valid model by its ID and skips the rest. As in update, there is no transaction:
   * a failure partway keeps the deletions already done and returns false.
   */
  public synchronized boolean delete(List<BizIdAppIdMappingModel> infos) {
    boolean result = false;
    if (infos == null || infos.size() == 0) {
      H5Log.e(BizIdAppIdMappingDBHelper.class.getSimpleName(), "update list is invalid!");
      return false;
    }

    Dao<BizIdAppIdMappingModel, String> dao = getDao();
    if (dao == null) {
      H5Log.e(BizIdAppIdMappingDBHelper.class.getSimpleName(), "dao is null!");
      return false;
    }

    try {
      for (BizIdAppIdMappingModel info : infos) {
        if (BizIdAppIdMappingModel.isValid(info)) {
          dao.delete(info);
        }
      }
      result = true;
    } catch (Exception e) {
      H5Log.e(BizIdAppIdMappingDBHelper.class.getSimpleName(), e.toString());
    }
    return result;
  }

  /*
   * 懒加载 Dao，获取失败时返回 null
   */
  private synchronized Dao<BizIdAppIdMappingModel, String> getDao() {
    if (mDao != null) {
      return mDao;
    }

    Dao<BizIdAppIdMappingModel, String> dao;
    try {
      dao = getDaoProxy(BizIdAppIdMappingModel.class, "AompFavorite_MiniAppCenter");
      mDao = dao;
    } catch (Exception e) {
      H5Log.e(BizIdAppIdMappingDBHelper.class.getSimpleName(), e.toString());
      return null;
    }
    return dao;
  }

  private Dao<BizIdAppIdMappingModel, String> mDao;

}
