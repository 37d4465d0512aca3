/*
 * Query and write helpers for CustomerInfo rows, each taking the ORMLite DAO to act on. Lookups by
 * phone alone, or by phone plus address, return the first match or null. List queries return the
 * newest or most counted rows, capped by a limit. Writes log whether a row was affected without
 * throwing on zero.
 */
package com.weldaro.rider.db.dao;

import android.database.SQLException;
import android.util.Log;

import com.weldaro.rider.model.CustomerInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerInfoDao {

    final String TAG = CustomerInfoDao.class.getName();

    public List<CustomerInfo> likeCustomerInfo(Dao<CustomerInfo, Integer> customerInfoDao,
                                                  String phoneNo)
            throws SQLException, java.sql.SQLException {

        // Newest rows by id first, one per phone, at most three. phoneNo is used as the LIKE
        // pattern as given, with no wildcards added. For example, "138%" returns up to three
        // distinct phones starting with 138.
        Where<CustomerInfo, Integer> where = customerInfoDao.queryBuilder().orderBy("id",false).groupBy("phone").limit(3L).where();
        where.like("phone",phoneNo);
        List<CustomerInfo> list = where.query();
        return list == null ? null : list;

    }

    /**
     * Both phone and address must match exactly; the first row found is returned, or null if there
     * is none.
     */
    public CustomerInfo findCustomerInfo(Dao<CustomerInfo, Integer> customerInfoDao,
                                                  String phoneNo, String address)
            throws SQLException, java.sql.SQLException {
        CustomerInfo info ;
        Map<String,Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("phone", phoneNo );
        fieldValues.put("address", address );
        List<CustomerInfo> list = customerInfoDao.queryForFieldValues(fieldValues);
        if(list == null){
            info = null;
        }else if(list.size() == 0){
            info = null;
        }else{
            info = list.get(0);
        }

        return info;
    }

    public CustomerInfo findCustomerInfo(Dao<CustomerInfo, Integer> customerInfoDao, String phoneNo)
            throws SQLException, java.sql.SQLException {
        // Matches on phone alone, so a phone stored with several addresses returns whichever row
        // comes first.
        List<CustomerInfo> list = customerInfoDao.queryForEq("phone", phoneNo);
        CustomerInfo info = null;
        if(list != null && list.size() > 0){
            info = list.get(0);
        }
        return info;
    }

    public List<CustomerInfo> findCustomerList(Dao<CustomerInfo, Integer> customerInfoDao,
                                               String phoneNo, int limit)
            throws SQLException, java.sql.SQLException {
        // No grouping here, so this returns up to limit rows for one phone, newest id first.
        Where<CustomerInfo, Integer> where = customerInfoDao.queryBuilder().orderBy("id",false).limit((long) limit).where();
        where.eq("phone", phoneNo);
        List<CustomerInfo> list = where.query();
        return list == null ? null : list;
    }

    public List<CustomerInfo> findCustomerList(Dao<CustomerInfo, Integer> customerInfoDao,
                                                 int riderId, int cityId,
                                                 int limit) throws SQLException, java.sql.SQLException {
        // Same shape as the address list query: the rider's rows in the city, one per address,
        // sorted by count from highest, capped at limit.
        Where<CustomerInfo, Integer> where = customerInfoDao.queryBuilder().orderBy("count",false).groupBy("address").limit((long) limit).where();
        where.eq("riderId", riderId);
        where.and();
        where.eq("cityId", cityId );
        List<CustomerInfo> list = where.query();
        return list == null ? null : list;
    }

    public void addCustomerInfo(Dao<CustomerInfo, Integer> customerInfoDao, CustomerInfo info)
            throws SQLException, java.sql.SQLException {
        // create returns the number of rows inserted; zero is only logged.
        int count = customerInfoDao.create(info);
        if(count > 0){
            Log.d(TAG, "添加客户信息成功，清除用户缓存数据");

        }else{
            Log.d(TAG, "添加或者更新客户信息失败");
        }
    }

    public void updateCustomerInfo(Dao<CustomerInfo, Integer> customerInfoDao, CustomerInfo info)
            throws SQLException, java.sql.SQLException {
        // update writes by the object's id; zero updated rows is only logged and not reported to
        // the caller.
        int count = customerInfoDao.update(info);
        if(count > 0){
            Log.d(TAG, "更新客户信息成功，清除用户缓存数据");

        }else{
            Log.d(TAG, "添加或者更新客户信息失败");
        }
    }


}
