/*
 * Keeps the call records of one rider in memory, newest first, backed by a file named after the
 * rider id, and drops records older than three days whenever a rider is set. setRiderId must
 * receive a non-empty id before addData stores anything. update queues a background write of the
 * current list to the file.
 */
package com.weldaro.phone.android.mobilesdk.common_util.filecache;

import android.text.TextUtils;

import com.weldaro.rider.model.CallModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CallCacheUtils {
    /**
     * Three days in milliseconds: 3 × 86,400,000 = 259,200,000.
     */
    private long gap = 3 * 24 * 60 * 60 * 1000l;//3天
    //callList_riderId
    private FileCacheManager<CallModel> manager = new FileCacheManager<CallModel>() {
    };
    private String fileName = null;
    private String riderId = null;

    private CallCacheUtils() {
    }

    public static CallCacheUtils getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final CallCacheUtils instance = new CallCacheUtils();
    }

    public void setRiderId(String riderId) {
        if (TextUtils.isEmpty(riderId)) {
            return;
        }
        fileName = "callList_" + riderId;
        manager.setFileName(fileName);
        // Same id or a new one: the memory list is replaced by this rider's file records (saved
        // back as they are), and expired records are dropped, so no other rider's records stay.
        //设置账号时换成该账号的文件数据并过滤过期记录
        manager.setData(manager.getFromFile(fileName));
        filterData(manager.getData());
        this.riderId = riderId;
    }

    public void addData(CallModel data) {
        if (TextUtils.isEmpty(riderId)) {
            return;//账号id不存在时，不做数据存储
        }
        // A new list is built and handed to setData, which makes it the memory list and queues a
        // save. Inserting at index 0 keeps the newest record first.
        List<CallModel> list = new ArrayList<CallModel>(manager.getData());
        list.add(0, data);
        manager.setData(list);
    }

    public void update() {
        List<CallModel> list = manager.getData();
        manager.saveToFileAsync(list);
    }
    public CallModel getDataById(String id){
        if(TextUtils.isEmpty(id)){
            return null;
        }
        List<CallModel> list = manager.getData();
        // This is a linear scan, so when ids repeat the newest matching record is returned.
        for(CallModel model:list){
            if(TextUtils.equals(id, model.cardId)){
                return model;
            }
        }
        return null;
    }
    public CallModel getDataByMobile(String mobile){
        if(TextUtils.isEmpty(mobile)){
            return null;
        }
        List<CallModel> list = manager.getData();
        for(CallModel model:list){
            if(TextUtils.equals(mobile, model.mobile)){
                return model;
            }
        }
        return null;
    }
    public List<CallModel> getDataList() {
        return manager.getData();
    }

    public void filterData(List<CallModel> list) {
        int originalSize = list.size();
        try {
            long current = System.currentTimeMillis();
            Iterator<CallModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                CallModel data = iterator.next();
                // startTime must be a decimal millisecond string. A null or non-numeric value
                // throws, and the catch below ends filtering at that record, but records removed
                // before it stay removed and are still saved.
                long startTime = Long.parseLong(data.startTime);
                // A record exactly 259,200,000 ms old is kept. One millisecond older and it is
                // removed.
                if (current - startTime > gap) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list.size() < originalSize) {
            //清除部分，写入文件
            manager.saveToFileAsync(list);
        }
    }
}
