/*
 * init keeps the application context, the token, the config and the collector in the singleton,
 * reloads any stored device id, registers the ACCS service and queues a device report on a single
 * background thread. Every outgoing command passes through sendCommand, which wraps the payload in
 * an envelope carrying the token, the current device id, the SDK version and a timestamp.
 * onRegisterSuccess replaces the in-memory id and stores it, so later envelopes and tracking hits
 * carry it. Calls made before init find no context and send nothing, except reportEvent, which
 * needs no context.
 */
package com.milavan.wireless.android.sdk.iotmanager;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.android.sdk.iotmanager.meta.CameraInfo;
import com.milavan.wireless.android.sdk.iotmanager.meta.DeviceType;
import com.milavan.wireless.android.sdk.iotmanager.meta.DeviceUserInfo;
import com.milavan.wireless.android.sdk.iotmanager.meta.SensorInfo;
import com.milavan.wireless.android.sdk.iotmanager.service.IotDeviceAccsService;
import com.milavan.wireless.android.sdk.iotmanager.util.CommonUtil;
import com.milavan.wireless.android.sdk.iotmanager.util.LogUtil;
import com.milavan.wireless.android.sdk.iotmanager.util.PhoneInfoUtil;
import com.milavan.wireless.android.sdk.iotmanager.util.SpUtil;
import com.milavan.wireless.android.sdk.iotmanager.util.UtUtil;
import com.taobao.accs.ACCSManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers this device with the IoT platform. init sends a "DeviceInfoAsync" command over ACCS
 * with the hardware, app and user description; the platform acknowledges with
 * "DeviceInfoAsyncAck", which IotDeviceAccsService hands to onRegisterSuccess with the device id.
 * The id is kept across starts. Peripherals the app connects are reported with "DeviceConnect";
 * tracking events go to UT with the device id attached.
 */
public class IotDeviceManager {

    /**
     * Default for Config's service id; registration and sending both read the id from the current
     * config, so changing it there moves both.
     */
    public static final String ACCS_SERVICE_ID = "iot-device-manager";

    public static final String COMMAND_DEVICE_INFO_ASYNC = "DeviceInfoAsync";

    public static final String COMMAND_DEVICE_CONNECT = "DeviceConnect";

    /**
     * Key in SpUtil's preferences file under which the acknowledged id survives restarts.
     */
    private static final String SP_KEY_DEVICE_ID = "device_id";

    private static final String TAG = "IotDeviceManager";

    /**
     * Created eagerly; every caller shares this one instance and its fields.
     */
    private static final IotDeviceManager instance = new IotDeviceManager();

    /**
     * One thread, so reports queued by repeated init calls run one at a time, in the order the
     * calls were made.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Context context;

    private String umidToken;

    private Config config = new Config();

    private InfoCollector infoCollector;

    /**
     * Volatile because onRegisterSuccess may write it on another thread than the executor thread
     * that reads it while building reports.
     */
    private volatile String deviceId;

    private IotDeviceManager() {
    }

    public static IotDeviceManager getInstance() {
        return instance;
    }

    /**
     * Reports the device in the background; the report needs the ACCS channel to be set up.
     */
    public void init(Context context, String umidToken, Config config, InfoCollector infoCollector) {
        // A null context is ignored: nothing is stored, registered or sent.
        if (context == null) {
            return;
        }
        // The application context is kept, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
        this.umidToken = umidToken;
        // A null config keeps the previous one, or the default on the first call.
        if (config != null) {
            this.config = config;
        }
        this.infoCollector = infoCollector;
        // The stored id is read only while none is held, so an id already acknowledged in this
        // process is kept. On a first install the read gives null, and getDeviceId returns "".
        if (deviceId == null) {
            deviceId = SpUtil.getString(this.context, SP_KEY_DEVICE_ID);
        }
        // The service is registered under the config's id before the report is queued.
        ACCSManager.registerSerivce(this.context, this.config.getAccsServiceId(), IotDeviceAccsService.class.getName());
        // The report collects camera, sensor and disk data, so it runs on the executor rather than
        // the caller's thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                reportDeviceInfo();
            }
        });
    }

    public boolean isDebug() {
        // init never stores a null config, but the check also covers calls made before init.
        return config != null && config.isDebug();
    }

    /**
     * The platform's id of this device, "" until the first registration is acknowledged.
     */
    public String getDeviceId() {
        return deviceId != null ? deviceId : "";
    }

    public void onRegisterSuccess(String deviceId) {
        // A null or empty id is ignored, so an acknowledgement without an id keeps the current
        // one.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        this.deviceId = deviceId;
        // If the acknowledgement comes before init, the id is held in memory only and is not
        // persisted.
        if (context != null) {
            SpUtil.putString(context, SP_KEY_DEVICE_ID, deviceId);
        }
        LogUtil.d(TAG, "registered as " + deviceId);
    }

    /**
     * Sends the device description now, on the calling thread. Returns the ACCS data id, or null
     * when the manager is not initialised or the channel refused it.
     */
    public String reportDeviceInfo() {
        // Before init there is no context to send with.
        if (context == null) {
            return null;
        }
        try {
            // A JSONException while building the message gives null, the same result as a refused
            // send.
            return sendCommand(COMMAND_DEVICE_INFO_ASYNC, collectDeviceInfo());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reports a peripheral (scale, printer) the app connected to.
     */
    public void connectDevice(DeviceType deviceType, String deviceName, String deviceAddress, String extra) {
        // Without a context the report is dropped silently.
        if (context == null) {
            return;
        }
        try {
            JSONObject payload = new JSONObject();
            // A null type is sent as UnKnown.
            payload.put("deviceType", deviceType != null ? deviceType.name() : DeviceType.UnKnown.name());
            payload.put("deviceName", deviceName);
            payload.put("deviceAddress", deviceAddress);
            payload.put("extra", extra);
            // Before registration this is "".
            payload.put("hostDeviceId", getDeviceId());
            sendCommand(COMMAND_DEVICE_CONNECT, payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracking event with the device id and the app's extra info attached.
     */
    public void reportEvent(String eventName, Map<String, String> properties) {
        // Merge order decides key clashes: properties override the collector's extra, and
        // deviceId, put last, overrides both. For example, extra {"deviceId":"a"} with no
        // properties still ends with the real id, or "".
        Map<String, String> hit = new HashMap<>();
        Map<String, String> extra = infoCollector != null ? infoCollector.collectExtraInfo() : null;
        if (extra != null) {
            hit.putAll(extra);
        }
        if (properties != null) {
            hit.putAll(properties);
        }
        hit.put("deviceId", getDeviceId());
        UtUtil.customHit(eventName, hit);
    }

    /**
     * Builds the envelope for all commands. A null umidToken drops that key, because org.json's
     * put with a null value removes the mapping.
     */
    private String sendCommand(String commandName, JSONObject payload) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("commandName", commandName);
        message.put("umidToken", umidToken);
        message.put("deviceId", getDeviceId());
        message.put("sdkVersion", CommonUtil.getSdkVersion());
        message.put("timestamp", System.currentTimeMillis());
        message.put("payload", payload);
        // A missing collector or user gives a null user id for the ACCS request.
        DeviceUserInfo user = infoCollector != null ? infoCollector.collectDeviceUserInfo() : null;
        String userId = user != null ? user.getUserId() : null;
        // A new random data id per message; it is what ACCS returns on success.
        String dataId = UUID.randomUUID().toString();
        String sent = ACCSManager.sendData(context, new ACCSManager.AccsRequest(userId, config.getAccsServiceId(),
                message.toString().getBytes(Charset.forName("UTF-8")), dataId));
        LogUtil.d(TAG, commandName + " sent: " + sent);
        return sent;
    }

    private JSONObject collectDeviceInfo() throws JSONException {
        JSONObject info = new JSONObject();
        // Only PDA or Phone is reported for the host itself.
        info.put("deviceType", PhoneInfoUtil.isPda() ? DeviceType.PDA.name() : DeviceType.Phone.name());
        info.put("brand", PhoneInfoUtil.getBrand());
        info.put("manufacturer", PhoneInfoUtil.getManufacturer());
        info.put("model", PhoneInfoUtil.getModel());
        info.put("deviceName", PhoneInfoUtil.getDeviceName());
        info.put("osVersion", PhoneInfoUtil.getOsVersion());
        info.put("apiLevel", PhoneInfoUtil.getSdkVersion());
        info.put("cpuName", PhoneInfoUtil.getCpuName());
        info.put("cpuAbi", PhoneInfoUtil.getCpuAbi());
        info.put("cpuCores", PhoneInfoUtil.getCpuCores());
        info.put("memory", PhoneInfoUtil.getMemory(context));
        info.put("diskSize", PhoneInfoUtil.getDiskSize());
        info.put("nfc", PhoneInfoUtil.supportNfc(context));
        info.put("batteryLevel", PhoneInfoUtil.getBatteryCapacity(context));
        info.put("networkType", PhoneInfoUtil.getNetworkType(context));
        JSONArray cameras = new JSONArray();
        for (CameraInfo camera : PhoneInfoUtil.getCameraInfoFromLocal(context)) {
            cameras.put(new JSONObject().put("facing", camera.getFacing()).put("pixels", camera.getPixels()));
        }
        info.put("cameras", cameras);
        JSONArray sensors = new JSONArray();
        for (SensorInfo sensor : PhoneInfoUtil.getSensorInfo(context)) {
            // The float resolution is stored widened to double.
            sensors.put(new JSONObject().put("name", sensor.getName()).put("type", sensor.getType())
                    .put("resolution", (double) sensor.getResolution()));
        }
        info.put("sensors", sensors);
        info.put("appName", CommonUtil.getAppName(context));
        info.put("appVersion", CommonUtil.getAppVersion(context));
        info.put("packageName", CommonUtil.getPackageName(context));
        // The collector is asked for user info here and again in sendCommand, so it is called
        // twice per device report.
        if (infoCollector != null) {
            DeviceUserInfo user = infoCollector.collectDeviceUserInfo();
            if (user != null) {
                JSONObject userJson = new JSONObject();
                userJson.put("userId", user.getUserId());
                userJson.put("userName", user.getUserName());
                userJson.put("siteId", user.getSiteId());
                userJson.put("extra", user.getExtra());
                info.put("user", userJson);
            }
            Map<String, String> extra = infoCollector.collectExtraInfo();
            if (extra != null) {
                // The extra map is nested as one JSON object under "extra".
                info.put("extra", new JSONObject(extra));
            }
        }
        return info;
    }
}
