/*
 * Checks that LocationStore, fed two fixes while no user is bound, gives Locus.getLastLocation the
 * fix it accepted and keeps no stored record. Both records are marked successful and share
 * longitude 120.15, so latitude is their only difference: 30.27 for the first and 200 for the
 * second, outside the -90 to 90 range. The test expects the second insert not to replace the
 * first.
 */
package com.milavan.wireless.locus;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.locus.location.LocationRecord;
import com.milavan.wireless.locus.location.LocationStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The location store answers Locus.getLastLocation with the last good fix and stores nothing while no user is bound. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationStoreTest {

    @Test
    public void keepsLastGoodLocationAndStoresNoRecordWithoutUser() {
        Application app = RuntimeEnvironment.getApplication();
        // With no user bound, the store is expected to write no record, which the final loadAll
        // check relies on.
        CDSSContext.unbindUser();
        Locus.init(app, "trail_orderdispatch_up", new LocusParams());
        LocationStore store = LocationStore.getInstance(app);

        SimpleLocation good = new SimpleLocation();
        good.setLatitude(30.27);
        good.setLongitude(120.15);
        store.insertLocationRecord(good, record(30.27, 120.15));
        SimpleLocation broken = new SimpleLocation();
        store.insertLocationRecord(broken, record(200.0, 120.15));

        // assertSame demands the very object passed in, not an equal copy.
        assertSame(good, Locus.getLastLocation(app));
        assertTrue(store.loadAll().isEmpty());
    }

    private static LocationRecord record(double lat, double lon) {
        LocationRecord record = new LocationRecord();
        record.setSuc(true);
        record.setLat(lat);
        record.setLon(lon);
        return record;
    }
}
