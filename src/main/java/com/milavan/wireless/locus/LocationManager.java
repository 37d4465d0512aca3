/*
 * Keeps one process-wide LocationManager bound to the "track" database through liteOrm and routes
 * location data to it. insertLocationRecord remembers the latest successful SimpleLocation and
 * hands each LocationRecord to liteOrm only while CDSSContext.userId is set. With
 * Locus.localTestOpen on, successful locations also become LocationLocalRecord entries, which
 * getLocalLocationList filters by the current user and time. Both record types are counted against
 * a 100000 limit.
 */
package com.milavan.wireless.locus;

import android.content.Context;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.locus.model.LocationLocalRecord;
import com.milavan.wireless.locus.location.LocationRecord;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.util.LogUtil;
import com.litesuits.orm.b_2;
import com.litesuits.orm.db.assit.e;

import java.util.ArrayList;
import java.util.List;

public class LocationManager {
    private static final String TAG = "LocationManager";
    private static final String DB_NAME = "track";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile LocationManager mStorage;
    private b_2 liteOrm;

    private SimpleLocation latestSuccessLocation;

    /**
     * Only the first caller's context opens the database; contexts passed later are ignored once
     * the instance exists.
     */
    public static LocationManager getInstance(Context context) {
        if (mStorage == null) {
            synchronized (LocationManager.class) {
                if (mStorage == null) {
                    mStorage = new LocationManager(context);
                }
            }
        }

        return mStorage;
    }

    private LocationManager(Context context) {
        init(context);
    }

    private void init(Context context) {
        LogUtil.d(TAG, "初始化数据库连接 : " + DB_NAME);
        liteOrm = b_2.a(context, DB_NAME);
        // Runs the local-test size check once, when the singleton is built, rather than on each
        // insert.
        queryCountIfLocalTestOpen();
    }

    public SimpleLocation getLatestLocation() {
        return latestSuccessLocation;
    }

    public void insertLocationRecord(SimpleLocation simpleLocation, LocationRecord record) {
        // simpleLocation must not be null. Failed fixes leave latestSuccessLocation at its
        // previous value and skip the local-test copy.
        if (simpleLocation.isSuccess()) {
            this.latestSuccessLocation = simpleLocation;
            insertIfLocalTestOpen(simpleLocation);
        }
        if (CDSSContext.userId != null) {
            // The record reaches liteOrm.c only inside this log call, so with no user id it is
            // never passed on.
            LogUtil.d(TAG, "轨迹 db insert id: " + liteOrm.c(record) + "  ,user:" + CDSSContext.userId + "  ,record:" + record);
        } else {
            LogUtil.e(TAG, "轨迹 db insert error :  no user id");
        }
    }

    public void deleteLocationRecord(List<LocationRecord> list) {
        LogUtil.d(TAG, "轨迹 db delete count : " + liteOrm.d(list) + "  ,list size:" + list.size());
    }

    public List<LocationRecord> loadAll() {
        return liteOrm.e(LocationRecord.class);
    }

    public void close() {
        liteOrm.close();
    }

    /**
     * Nulls are checked before unboxing, and the bounds are inclusive: latitude 90 passes and 90.5
     * fails, longitude 180 passes and -180.1 fails.
     */
    public static boolean isLocationOK(LocationRecord record) {
        return record != null
                && record.getLon() != null && record.getLat() != null
                && Math.abs(record.getLat()) <= 90
                && Math.abs(record.getLon()) <= 180;
    }

    private static final  int    TRACK_BATCH_SIZE    = 50000;
    private static final  int    TRACK_MAX_SIZE      = 100000;

    // Removes the oldest records in the background once the table grows past the limit.
    void tryDeleteLocationIfTooMuch() {
        // Example: a count of 120000 exceeds 100000, so cleanBefore is 70000 and liteOrm.a gets
        // the range 0 to 70000 on the time column in a new thread; at exactly 100000, no thread
        // starts.
        final long count = liteOrm.b(LocationRecord.class);
        final long cleanBefore = count - TRACK_BATCH_SIZE;
        LogUtil.i(TAG, "位置GPS点数 共有 ------------------> : " + count + " 清理阈值：" + TRACK_MAX_SIZE);

        if (count > TRACK_MAX_SIZE) {
            new Thread() {
                @Override
                public void run() {
                    LogUtil.e(TAG, "本地轨迹GPS点数 成功清理 ------------------> : " + liteOrm.a(LocationRecord.class, 0L, cleanBefore, "time"));
                }
            }.start();
        }
    }

    private void queryCountIfLocalTestOpen() {
        if (Locus.localTestOpen) {
            // Applies the same limit and cutoff rule as tryDeleteLocationIfTooMuch to
            // LocationLocalRecord, and only when local testing is on.
            final long count = liteOrm.b(LocationLocalRecord.class);
            final long cleanBefore = count - TRACK_BATCH_SIZE;
            LogUtil.i(TAG, "本地GPS点数 共有 ------------------> : " + count + " 清理阈值：" + TRACK_MAX_SIZE);

            if (count > TRACK_MAX_SIZE) {
                new Thread() {
                    @Override
                    public void run() {
                        LogUtil.e(TAG, "本地轨迹GPS点数 成功清理 ------------------> : " + liteOrm.a(LocationLocalRecord.class, 0L, cleanBefore, "time"));
                    }
                }.start();
            }
        }
    }

    private void insertIfLocalTestOpen(SimpleLocation simpleLocation) {
        if (Locus.localTestOpen) {
            LocationLocalRecord record = new LocationLocalRecord();
            record.userId = CDSSContext.userId;
            record.time = simpleLocation.getTime();
            record.latitude = simpleLocation.getLatitude();
            record.longitude = simpleLocation.getLongitude();
            record.altitude = simpleLocation.getAltitude();
            record.accuracy = simpleLocation.getAccuracy();
            record.address = simpleLocation.getAddress();

            liteOrm.c(record);

            LogUtil.d(TAG, "insert location for local test: " + record);
        }
    }

    /**
     * endTimeMillis comes first and startTimeMills second; both bound the "time" column, and rows
     * are restricted to the current user_id.
     */
    public ArrayList<LocationLocalRecord> getLocalLocationList(long endTimeMillis, long startTimeMills) {
        return liteOrm.b(new e(LocationLocalRecord.class)
                .d("user_id", CDSSContext.userId)
                .c().c("time", startTimeMills)
                .c().b("time", endTimeMillis)
                .d("time"));
    }
}
