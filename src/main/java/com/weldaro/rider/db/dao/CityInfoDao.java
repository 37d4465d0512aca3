/*
 * Lookup and write helpers for CityInfo rows, each taking the ORMLite DAO to use. findAreaCode
 * turns a city id into the stored area code, and the add and update methods log their row counts
 * instead of returning them.
 */
package com.weldaro.rider.db.dao;

import android.database.SQLException;
import android.util.Log;

import com.weldaro.rider.model.CityInfo;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public class CityInfoDao {

    final String TAG = CityInfoDao.class.getName();

    public String findAreaCode(Dao<CityInfo, Integer> cityInfoDao, String cityId)
            throws SQLException, java.sql.SQLException {
        // The first row with this cityId supplies the code. The result is null when no row
        // matches, or when that row's areaCode is null.
        List<CityInfo> list = cityInfoDao.queryForEq("cityId", cityId);
        String areaCode = null;
        if (list != null && list.size() > 0) {
            areaCode = list.get(0).areaCode;
        }

        return areaCode;
    }

    public void addCityInfo(Dao<CityInfo, Integer> cityInfoDao, CityInfo info)
            throws SQLException, java.sql.SQLException {
            // A zero insert count is only logged; the caller sees no difference.
            int count = cityInfoDao.create(info);
        if(count > 0){
            Log.d(TAG, "add city info success");

        }else{
            Log.d(TAG, "add city info failure");
        }

    }

    public void updateCityInfo(Dao<CityInfo, Integer> cityInfoDao, CityInfo info)
            throws SQLException, java.sql.SQLException {
        // update matches by the object's id; zero updated rows is only logged.
        int count = cityInfoDao.update(info);
        if(count > 0){
            Log.d(TAG, "update city info success");
        }else{
            Log.d(TAG, "update city info failure");
        }
    }


}
