/*
 * Decides whether a favorite tip may be shown for a user and app, treating the rows
 * TinyAppDatabaseHelper stores for that user as the apps already approved. A true answer also
 * inserts a row for the app, so the same app is not approved again while that row exists. Once the
 * user has fixedNum rows, no further approvals are given.
 */
package com.alipay.mobile.aompfavorite.base.cache.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alipay.mobile.aompfavorite.model.TinyAppFavoriteShowBean;
import com.alipay.mobile.nebula.util.H5Log;

import java.sql.SQLException;
import java.util.List;

public class TinyAppFavoriteShowDao {

    private static final String TAG = "TinyAppFavoriteShowDao";

    /**
     * Null when the helper could not create the DAO, in which case needToShow always answers
     * false.
     */
    private Dao<TinyAppFavoriteShowBean, Integer> showDao;

    public TinyAppFavoriteShowDao(Context context) {
        showDao = TinyAppDatabaseHelper.getInstance(context).getShowDao();
    }

    /**
     * Example with fixedNum 3: a user with rows for apps A and B who asks about C counts 2, which
     * is below 3, finds no match, inserts C and gets true. Asking about C again, or about any app
     * once three rows exist, returns false.
     */
    public boolean needToShow(String userId, String appId, int fixedTime, int fixedNum) {
        QueryBuilder<TinyAppFavoriteShowBean, Integer> queryBuilder;
        if (showDao == null) {
            return false;
        }
        queryBuilder = showDao.queryBuilder();
        try {
            // Only rows whose user_id column equals userId are read.
            queryBuilder.where().eq("user_id", userId);
            List<TinyAppFavoriteShowBean> list = queryBuilder.query();
            if (null == list) {
                return false;
            }
            boolean isExistFavorite = false;

            int totalFavorite = 0;
            // Null entries are skipped and do not count toward the limit.
            for (int i = 0;i < list.size();i++) {
                TinyAppFavoriteShowBean bean = list.get(i);
                if (bean != null) {
                    String existFavoriteAppId = bean.getApp_id();
                    if (TextUtils.equals(appId, existFavoriteAppId)) {
                        isExistFavorite = true;
                    }
                    totalFavorite++;
                }
            }
            H5Log.d("TAG", "favorite action should total favorite count" + totalFavorite);
            // The limit is checked before the match, so a user at the limit gets false even for an
            // app that has no row.
            if (totalFavorite >= fixedNum) {
                return false;
            }
            if (!isExistFavorite) {
                TinyAppFavoriteShowBean favoriteShowBean = new TinyAppFavoriteShowBean(userId, appId, 1);
                H5Log.d(TAG, "has create favorite tips beans " + showDao.create(favoriteShowBean));
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            // A SQL failure in either the query or the insert yields false.
            H5Log.e("need to show failed" + e);
            return false;
        }
    }
}
