/*
 * Points the foundation Application at the test application and writes two ids into two different
 * preference files under different keys. It then asks DeviceUUID for each file and key pair and
 * expects each stored id back unchanged, so neither lookup takes the other's value or makes a new
 * one.
 */
package me.ele.foundation;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceUUIDTest {

    @Test
    public void eachPrefsFileAndKeyKeepsItsOwnId() {
        Context app = RuntimeEnvironment.getApplication();
        // The context is set before either id is written or looked up.
        Application.setApplicationContext(app);
        String appId = "0b7e6a52-3c1d-4f0e-9a41-5d2c8e7f1a36";
        String foundationId = "9f2d4c18-6a7b-4e35-8c90-1b3e5f7a9d24";
        // commit() writes synchronously, so both values are stored before DeviceUUID reads them.
        app.getSharedPreferences("app_device", Context.MODE_PRIVATE).edit().putString("app_id", appId).commit();
        app.getSharedPreferences("foundation_device", Context.MODE_PRIVATE).edit().putString("device_id", foundationId).commit();

        assertEquals(appId, DeviceUUID.getDeviceUUID("app_device", "app_id"));
        assertEquals(foundationId, DeviceUUID.getDeviceUUID("foundation_device", "device_id"));
    }
}
