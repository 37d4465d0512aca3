/*
 * Stateless query and write helpers for AddressInfo rows; each method takes the ORMLite DAO to act
 * on. Single lookups return the first match or null. List queries return ORMLite's result list.
 * Writes log whether any row was affected and do not throw on zero.
 */
package com.weldaro.rider.db.dao;

import android.database.SQLException;
import android.util.Log;

import com.weldaro.rider.model.AddressInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressInfoDao {

    final String TAG = AddressInfoDao.class.getName();

    public AddressInfo findAddressInfo(Dao<AddressInfo, Integer> addressInfoDao, int lat, int lng)
            throws SQLException, java.sql.SQLException {
        AddressInfo info ;
        Map<String,Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("lat", lat );
        fieldValues.put("lng", lng );
        // Matches rows whose lat and lng both equal the given ints. A null or empty result gives
        // null; otherwise the first returned row is used.
        List<AddressInfo> list = addressInfoDao.queryForFieldValues(fieldValues);
        if(list == null){
            info = null;
        }else if(list.size() == 0){
            info = null;
        }else{
            info = list.get(0);
        }

        return info;
    }

    public List<AddressInfo> findAddressList(Dao<AddressInfo, Integer> addressInfoDao,
                                           int riderId, int cityId,
                                           int limit) throws SQLException, java.sql.SQLException {
        // Keeps the rider's rows in the given city, grouped into one row per address and sorted by
        // count, highest first, with at most limit rows. For example, limit 5 over eight distinct
        // addresses yields five rows.
        Where<AddressInfo, Integer> where = addressInfoDao.queryBuilder().orderBy("count",false).groupBy("address").limit((long) limit).where();
        where.eq("riderId", riderId);
        where.and();
        where.eq("cityId", cityId );
        List<AddressInfo> list = where.query();
        return list == null ? null : list;
    }

    public void addAddressInfo(Dao<AddressInfo, Integer> addressInfoDao, AddressInfo info)
            throws SQLException, java.sql.SQLException {
        // create returns the number of rows inserted; zero is only logged, not reported to the
        // caller.
        int count = addressInfoDao.create(info);
        if(count > 0){
            Log.d(TAG, "添加客户信息成功，清除用户缓存数据");

        }else{
            Log.d(TAG, "添加或者更新客户信息失败");
        }
    }

    public void updateAddressInfo(Dao<AddressInfo, Integer> addressInfoDao, AddressInfo info)
            throws SQLException, java.sql.SQLException {
        // update writes by the object's id. A count of zero, as for an id not in the table, is
        // only logged.
        int count = addressInfoDao.update(info);
        if(count > 0){
            Log.d(TAG, "更新客户信息成功，清除用户缓存数据");

        }else{
            Log.d(TAG, "添加或者更新客户信息失败");
        }
    }


}
