/*
 * Keeps one process-wide access point to the "track" database of LocationRecord rows and remembers
 * the last good location. insertLocationRecord updates lastLocation only for a valid, successful
 * record. It stores the row only when a user id is known, and otherwise posts a status
 * notification. Cleanup either trims a caller's list down to a maximum, or counts stored rows
 * against the configured maximum and deletes on a background thread.
 */
package com.milavan.wireless.locus.location;

import android.content.Context;

import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.base.RunableWithArgs;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.notify.NotifyStatusMessage;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;
import com.litesuits.orm.a_2;
import com.litesuits.orm.db.b;

import java.util.LinkedList;
import java.util.List;

public class LocationStore {
    private static final String TAG = LocationStore.class.getSimpleName();
    private static final String DB_NAME = "track";
    private static final int DB_VERSION = 1;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance; the
     * context of the first call is kept and later ones are ignored.
     */
    private static volatile LocationStore mStorage;
    private a_2 liteOrm;
    private Context context;
    private SimpleLocation lastLocation;

    public static LocationStore getInstance(Context context) {
        if (mStorage == null) {
            synchronized (LocationStore.class) {
                if (mStorage == null)
                {
                    mStorage = new LocationStore(context);
                }
            }
        }
        return mStorage;
    }

    private LocationStore(Context context) {
        init(context);
        // Set after init, which takes the context as a parameter instead of reading this field.
        this.context = context;
    }

    private void init(Context context) {
        LogUtil.d(TAG, "初始化数据库连接 : " + DB_NAME + " 版本号：" + DB_VERSION);
        b config = new b(context, DB_NAME);
        config.f = DB_VERSION;
        liteOrm = a_2.a(config);
    }


    public SimpleLocation getLastLocation() {
        return lastLocation;
    }

    /** Makes a location from outside the track (a single fix) the last one; null is ignored. */
    public void saveLastLocation(SimpleLocation location) {
        if (location != null) {
            lastLocation = location;
        }
    }

    public void insertLocationRecord(SimpleLocation simpleLocation ,LocationRecord locationRecord) {


        // Invalid or failed fixes are still inserted below, just with er cleared and without
        // becoming the last location.
        if (isLocationOK(locationRecord) && locationRecord.isSuc()) {
            lastLocation = simpleLocation;
        } else {
            locationRecord.setEr(null);
            LogUtil.e(TAG, "轨迹 db insert error :  location error");
        }

        // With no user id the row is not inserted; instead the notification message is marked init
        // true and status false, with the current time and an unbound-user error.
        if (!StringUtils.isBlank(getUserId())) {
            long id = liteOrm.c(locationRecord);
            LogUtil.d(TAG, "轨迹 db insert id: " + id + "  ,user:" + getUserId() + "  ,record:" + locationRecord);
        } else {
            LogUtil.e(TAG, "轨迹 db insert error :  no user id");
            if (context != null) {
                NotifyStatusMessage m = new NotifyStatusMessage();
                m.setReportInit(true);
                m.setReportStatus(false);
                m.setReportTime(System.currentTimeMillis());
                m.setReportError("未绑定用户");
                LiveTrackingService.updateNotificationMessage(context,m);

            }
        }
    }

    public void deleteLocationRecord(List<LocationRecord> locationRecords) {
        int count = liteOrm.d(locationRecords);
        LogUtil.d(TAG, "轨迹 db delete count : " + count + "  ,list size:" + locationRecords.size());
    }

    /**
     * Mutates and returns the caller's list. For example, 10 records with maxStoreAmount 7 give
     * length 3, so the first three are removed from the head and deleted, leaving 7. Null, empty
     * or already small lists come back untouched.
     */
    public List<LocationRecord> deleteOldLocationRecord(List<LocationRecord> recommend, long maxStoreAmount) {
        List<LocationRecord> needDeleteRecords = new LinkedList<>();
        if (recommend == null || recommend.size() == 0) {
            return recommend;
        } else if (maxStoreAmount >= recommend.size()) {
            return recommend;
        }
        for (int i = 0, length = recommend.size() - (int) maxStoreAmount; i < length; i++) {
            if (recommend.size() < maxStoreAmount) {
                break;
            }
            needDeleteRecords.add(recommend.remove(0));
        }
        deleteLocationRecord(needDeleteRecords);
        return recommend;
    }

    public List<LocationRecord> loadAll() {
        return liteOrm.e(LocationRecord.class);
    }

    public void close() {
        liteOrm.close();
    }

    /**
     * Bounds are inclusive: latitude 90 and longitude -180 pass, while latitude 90.5 fails.
     */
    public static boolean isLocationOK(LocationRecord record) {
        return record != null && record.getLon() != null && record.getLat() != null
                && Math.abs(record.getLat()) <= 90 && Math.abs(record.getLon()) <= 180;
    }


    public void tryDeleteLocationIfTooMuch() {
        long count = liteOrm.b(LocationRecord.class);
        long max = getMaxStoreAmount();
        // For example, 1200 stored rows with a maximum of 1000 exceed it, so 1200 - 500 = 700 is
        // passed on. Nothing is deleted until count exceeds max.
        long deleteCount = count - max / 2;

        LogUtil.i(TAG, "位置GPS点数 共有 ------------------> : " + count + " 清理阈值：" + max);

        if (count > max) {
            deleteLocationRecordByAmount(deleteCount);
        }
    }

    private void deleteLocationRecordByAmount(final long count) {
        // Runs on a new thread, so tryDeleteLocationIfTooMuch returns before the deletion ends.
        // The count is handed to RunableWithArgs and read back through getArg.
        new Thread(new RunableWithArgs(count) {
            @Override
            public void run() {
                int deleteCount = liteOrm.a(
                        LocationRecord.class,
                        0L, ((Long) getArg()).longValue(),
                        LocationRecord.COL_TIME);
                LogUtil.e(TAG, "本地轨迹GPS点数 成功清理 ------------------> : " + deleteCount);
            }
        }).start();
    }

    /**
     * Returns null when LocusConfig has no watcher.
     */
    public String getUserId() {
        ITransferWatcher watcher = LocusConfig.getWatcher();
        if (watcher == null) {
            return null;
        }
        return watcher.getUserId();
    }

    /**
     * Read from the init params again on every call.
     */
    public long getMaxStoreAmount() {
        return LocusConfig.getInitParams(ApplicationUtil.getApplication()).getMaxCacheLocationAmount();
    }
}
