/*
 * Checks that initializing the IoT device manager reports the device and its user over ACCS, and
 * that the server's acknowledgement sets the device id. The test looks for the report among the
 * ACCS client's sent requests and checks its JSON fields. It then hands a success reply back to
 * the ACCS service and reads the id from the manager.
 */
package com.milavan.wireless.android.sdk.iotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Build;

import com.milavan.wireless.android.sdk.iotmanager.meta.DeviceUserInfo;
import com.milavan.wireless.android.sdk.iotmanager.service.IotDeviceAccsService;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IotDeviceManagerReportTest {

    @Test
    public void deviceInfoIsReportedOverAccsAndTheAckGivesTheDeviceId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ACCS client is set up before the manager's init, since the report is looked for
        // among this client's sent requests.
        ACCSClient.init(app, new AccsClientConfig.Builder().setAppKey("iot").setTag("default").build());

        IotDeviceManager.getInstance().init(app, "umid-token", new com.milavan.wireless.android.sdk.iotmanager.Config(),
                new InfoCollector() {
                    @Override
                    public DeviceUserInfo collectDeviceUserInfo() {
                        // These user and site ids are the values the report's user object is
                        // checked for below.
                        return new DeviceUserInfo("rider-7", "Li Lei", "site-3", "");
                    }

                    @Override
                    public Map<String, String> collectExtraInfo() {
                        // A null map of extra info still has to yield a sent report, or the
                        // assertNotNull below fails.
                        return null;
                    }
                });

        ACCSManager.AccsRequest request = null;
        // Polls up to 400 times at 50 ms, about 20 seconds, so the test does not rely on the
        // report being sent before init returns. The inner loop keeps the last request that
        // carries the manager's service id.
        for (int i = 0; i < 400 && request == null; i++) {
            Thread.sleep(50);
            for (ACCSManager.AccsRequest sent : ACCSClient.getAccsClient().getSentRequests()) {
                if (IotDeviceManager.ACCS_SERVICE_ID.equals(sent.serviceId)) {
                    request = sent;
                }
            }
        }
        assertNotNull(request);
        JSONObject message = new JSONObject(new String(request.data, "UTF-8"));
        assertEquals("DeviceInfoAsync", message.getString("commandName"));
        assertEquals("umid-token", message.getString("umidToken"));
        JSONObject payload = message.getJSONObject("payload");
        assertEquals(Build.MODEL, payload.getString("model"));
        assertEquals("rider-7", payload.getJSONObject("user").getString("userId"));
        assertEquals("site-3", payload.getJSONObject("user").getString("siteId"));

        String ack = "{\"success\":true,\"commandName\":\"DeviceInfoAsyncAck\",\"payload\":{\"deviceId\":\"dev-42\"}}";
        // The ack reuses the report's own service id and data id with status 200, so it answers
        // that request.
        new IotDeviceAccsService().onResponse(request.serviceId, request.dataId, 200, ack.getBytes("UTF-8"), null);
        assertEquals("dev-42", IotDeviceManager.getInstance().getDeviceId());
    }
}
