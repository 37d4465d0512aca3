/*
 * The test takes the helper from getHelper and drives each table through its DAO wrapper, which
 * takes the ORMLite Dao as an argument on every call. Customers go through add, find, update and a
 * prefix search. Addresses are checked for list order and for lookup by coordinates. Cities are
 * checked for an area code lookup, both a hit and a miss.
 */
package com.weldaro.rider.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.j256.ormlite.dao.Dao;
import com.weldaro.rider.db.dao.AddressInfoDao;
import com.weldaro.rider.db.dao.CityInfoDao;
import com.weldaro.rider.db.dao.CustomerInfoDao;
import com.weldaro.rider.model.AddressInfo;
import com.weldaro.rider.model.CityInfo;
import com.weldaro.rider.model.CustomerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Customer phones, searched addresses and city area codes are kept in dwdandroid.db through ORMLite. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBaseHelperTest {

    @Test
    public void customerAddressAndCityRowsAreStoredAndQueried() throws Exception {
        DataBaseHelper helper = DataBaseHelper.getHelper(RuntimeEnvironment.getApplication());

        Dao<CustomerInfo, Integer> customers = helper.getCustomerInfoDao();
        CustomerInfoDao customerDao = new CustomerInfoDao();
        CustomerInfo c = new CustomerInfo();
        c.phone = "13800001111";
        c.riderId = 7;
        c.cityId = 21;
        c.count = 1;
        // The count starts at 1. It is raised to 2 on the row read back and written with
        // updateCustomerInfo, so the next find must return 2.
        customerDao.addCustomerInfo(customers, c);
        CustomerInfo found = customerDao.findCustomerInfo(customers, "13800001111");
        found.count += 1;
        customerDao.updateCustomerInfo(customers, found);
        assertEquals(2, customerDao.findCustomerInfo(customers, "13800001111").count);
        // "138%" is an SQL LIKE prefix pattern. Getting exactly one row shows that the update
        // changed the stored row instead of adding a second one.
        assertEquals(1, customerDao.likeCustomerInfo(customers, "138%").size());

        Dao<AddressInfo, Integer> addresses = helper.getAddressInfoDao();
        AddressInfoDao addressDao = new AddressInfoDao();
        addressDao.addAddressInfo(addresses, address("North Gate", 3));
        addressDao.addAddressInfo(addresses, address("East Mall", 9));
        // Both rows belong to rider 7 in city 21. East Mall, with count 9, must come first, ahead
        // of North Gate, with count 3.
        List<AddressInfo> list = addressDao.findAddressList(addresses, 7, 21, 10);
        assertEquals(2, list.size());
        assertEquals("East Mall", list.get(0).address);
        // The coordinates are the pair that the address helper gives to count 3, which is North
        // Gate.
        assertEquals("North Gate", addressDao.findAddressInfo(addresses, 31000001, 121000001).address);

        CityInfo city = new CityInfo();
        city.cityId = "21";
        city.areaCode = "021";
        new CityInfoDao().addCityInfo(helper.getCityInfoDao(), city);
        assertEquals("021", new CityInfoDao().findAreaCode(helper.getCityInfoDao(), "21"));
        // A city id that was never stored gives null.
        assertNull(new CityInfoDao().findAreaCode(helper.getCityInfoDao(), "99"));
    }

    /**
     * Count 3 picks the first coordinate pair and any other count picks the second. This gives the
     * two rows different positions, so findAddressInfo can tell them apart.
     */
    private static AddressInfo address(String name, int count) {
        AddressInfo a = new AddressInfo();
        a.address = name;
        a.lat = count == 3 ? 31000001 : 31000002;
        a.lng = count == 3 ? 121000001 : 121000002;
        a.riderId = 7;
        a.cityId = 21;
        a.count = count;
        return a;
    }
}
