/*
 * Delivers ACCS data for DwdAccsService's service id and checks that a Weex page built on a live
 * activity fires ACCS_DISPATCH_SERVICE once, with the payload's fields in a map.
 */
package com.weldaro.rider.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.taobao.accs.ACCSClient;
import com.taobao.weex.WXSDKInstance;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** After the app's start, ACCS data for the app's service id reaches DwdAccsService, which hands it to Weex pages as ACCS_DISPATCH_SERVICE. */
@RunWith(RobolectricTestRunner.class)
public class AccsDataReachesDwdAccsServiceTest {

    @BeforeClass
    public static void agreed() throws Exception {
        // The privacy static is set through reflection before the Application reads it.
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    @Test
    public void dataReachesWeexPage() throws Exception {
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        // deliverData returns whether the data was taken, and the test requires that it was.
        assertTrue(ACCSClient.getAccsClient().deliverData(DwdAccsService.SERVICE_ID, "1001", "d1",
                "{\"orderId\":\"O7\"}".getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();

        // Each fired event is an array with the event name first and the payload map second.
        List<Object[]> fired = page.getFiredEvents();
        assertEquals(1, fired.size());
        assertEquals("ACCS_DISPATCH_SERVICE", fired.get(0)[0]);
        assertEquals("O7", ((Map<?, ?>) fired.get(0)[1]).get("orderId"));
    }
}
