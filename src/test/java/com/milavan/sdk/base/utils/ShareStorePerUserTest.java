package com.milavan.sdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Values kept under a per-rider key stay apart per rider and land in the shared store file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareStorePerUserTest {

    @Test
    public void valuesAreKeptAndReadPerRider() {
        Application app = RuntimeEnvironment.getApplication();
        ShareStoreHelper.putString(app, "ORDER_TYPE_RESULT_CACHE_rider-1", "{\"types\":[1]}");
        ShareStoreHelper.putString(app, "ORDER_TYPE_RESULT_CACHE_rider-2", "{\"types\":[2,3]}");
        ShareStoreHelper.putInt(app, "grab_count_rider-1", 4);

        assertEquals("{\"types\":[1]}", ShareStoreHelper.getString(app, "ORDER_TYPE_RESULT_CACHE_rider-1"));
        assertEquals("{\"types\":[2,3]}", ShareStoreHelper.getString(app, "ORDER_TYPE_RESULT_CACHE_rider-2"));
        assertNull(ShareStoreHelper.getString(app, "ORDER_TYPE_RESULT_CACHE_rider-3"));
        assertEquals(4, ShareStoreHelper.getInt(app, "grab_count_rider-1"));
        assertEquals(0, ShareStoreHelper.getInt(app, "grab_count_rider-2"));
        assertEquals("{\"types\":[2,3]}", app.getSharedPreferences("DwdSharedDataStore", Context.MODE_PRIVATE)
                .getString("ORDER_TYPE_RESULT_CACHE_rider-2", null));
    }
}
