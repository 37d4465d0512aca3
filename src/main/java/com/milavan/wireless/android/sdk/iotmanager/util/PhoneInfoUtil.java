package com.milavan.wireless.android.sdk.iotmanager.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.milavan.wireless.android.sdk.iotmanager.meta.CameraInfo;
import com.milavan.wireless.android.sdk.iotmanager.meta.SensorInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机信息
 */

public class PhoneInfoUtil {

    /**
     * Only sensor types in this map are reported. The value is the display label attached to each
     * SensorInfo.
     */
    private static final Map<Integer, String> sSensors = Collections.unmodifiableMap(new HashMap<Integer, String>() {
        {
            put(Sensor.TYPE_PRESSURE, "压力传感器");
            put(Sensor.TYPE_GYROSCOPE, "陀螺仪");
            put(Sensor.TYPE_ACCELEROMETER, "加速度传感器");
            put(Sensor.TYPE_GRAVITY, "重力传感器");
            put(Sensor.TYPE_LIGHT, "光线感应传感器");
            put(Sensor.TYPE_PROXIMITY, "距离传感器");
            put(Sensor.TYPE_MAGNETIC_FIELD, "磁力传感器");
            put(Sensor.TYPE_ROTATION_VECTOR, "旋转矢量传感器");
        }
    });

    /**
     * Gets the amount of total physical memory of the phone
     * @param context
     * @return total memory
     */
    public static long getMemory(final Context context) {
        // totalMem is reported in bytes.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.totalMem;
    }

    /**
     * Gets the amount of total hard disk of the phone
     * @return total disk
     */
    public static long getDiskSize() {
        long deviceTotalSpace = 0;
        try {
            // Total size of the data partition is block size times block count. For example, 4096
            // x 7812500 = 32000000000 bytes. The product is computed in long, and any failure
            // leaves 0.
            StatFs sdFS = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = sdFS.getBlockSize();
            long blockCount = sdFS.getBlockCount();
            deviceTotalSpace = blockSize * blockCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceTotalSpace;
    }

    /**
     * Gets the number of cores available in this device, across all processors
     * @return The number of cores, or 1 if failed to get result
     */
    public static int getCpuCores() {
        // On API 10 and below this always reports 1 core.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int cores = 1;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // Counts entries such as cpu0 to cpu7, giving 8. If listFiles returns null, the
            // resulting exception is caught and cores stays 1.
            File[] files = dir.listFiles(CPU_FILTER);
            cores = files.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cores;
    }

    /**
     *  The CPU filter checks if the pathname follows "cpu[0-9]*".
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            //Check if filename is "cpu", followed only by digits
            String path = pathname.getName();
            // A bare "cpu" is also accepted because the digit loop does not run. Names like
            // "cpufreq" are rejected.
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

    };

    /**
     * Gets the CPU name of the device
     * @return CPU name
     */
    public static String getCpuName() {
        return Build.HARDWARE;
    }

    /**
     * Gets the CPU abi of the device
     * @return CPU abi
     */
    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    /**
     * Gets the name of the device
     * @return device name
     */
    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /**
     * Returns the SDK version of the software currently running on this hardware device
     * @return The SDK version of the system
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns the system version of the software currently running on this hardware device
     * @return The system version of the software
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the consumer-visible brand of the product/hardware
     * @return The brand of the hardware device
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Returns the manufacturer of the product/hardware
     * @return The manufacturer of the product/hardware
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns the end-user-visible name for the end product
     * @return The name of the product
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Get the serial number
     * @param context
     * @return serialNumber
     */
    public static String getSerialNumber(Context context) {

        String serialNumber = "";
        try {
            // On API 28 and up, getSerial is used only with READ_PHONE_STATE; otherwise the result
            // stays "". API 25 to 27 reads Build.SERIAL. Older versions read "ro.serialno" through
            // SystemProperties by reflection. Any failure leaves "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    serialNumber = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getSerial();
                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {

                serialNumber = Build.SERIAL;
            } else {

                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                serialNumber = (String) get.invoke(c, "ro.serialno");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return serialNumber;
    }

    /**
     * check if device supports nfc
     * @param context
     * @return support
     */
    public static boolean supportNfc(Context context) {
        // Support means an adapter exists, not that NFC is switched on.
        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        boolean support = false;
        if (adapter != null) {
            // NFC 可用
            support = true;
        }
        return support;
    }

    /**
     * Gets the battery capacity in mAh
     * @param context
     * @return The battery capacity
     */
    public static int getBatteryCapacity(Context context) {
        // Reads the capacity through the internal PowerProfile class by reflection. The value is
        // truncated to int (e.g. 4000.0 becomes 4000), and failure gives 0.
        double capacity = 0;

        try {
            Constructor<?> powerProfileConstructor = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class);
            Object powerProfile = powerProfileConstructor.newInstance(context);
            //通过反射获取设备的电池容量
            Method getBatteryCapacityMethod = Class.forName("com.android.internal.os.PowerProfile").getMethod("getBatteryCapacity");
            capacity = (Double) getBatteryCapacityMethod.invoke(powerProfile);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) capacity;
    }

    /**
     * Get the network type - eg: wifi/gprs/3g/2g
     *
     * @param context
     * @return network type.
     */
    public static String getNetworkType(Context context) {
        return NetworkUtil.getCurrentNetworkType(context);
    }

    /**
     * Get the info of the known sensor types in the phone
     *
     * @param context
     * @return
     */
    public static List<SensorInfo> getSensorInfo(Context context) {
        List<SensorInfo> result = new ArrayList<>();
        try {
            SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
            for (final Sensor sensor : sensorList) {
                // Unlisted sensor types are skipped. Several sensors of one listed type each
                // produce an entry.
                if (!sSensors.containsKey(sensor.getType())) {
                    continue;
                }
                int type = sensor.getType();
                String name = sensor.getName();
                float resolution = sensor.getResolution();
                result.add(new SensorInfo(name, resolution, sSensors.get(type)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get camera info of the back camera and, if present, the front camera
     * @return
     */
    public static List<CameraInfo> getCameraInfo(Context context) {
        List<CameraInfo> list = new ArrayList<>();
        try {
            // The back camera entry is always added, even with empty pixels. The front entry is
            // added only when hasFrontCamera is true.
            String backCamera = CameraUtil.getBackCameraPixels(context);
            list.add(new CameraInfo("back", backCamera));
            if (CameraUtil.hasFrontCamera()) {
                String frontCamera = CameraUtil.getFrontCameraPixels(context);
                list.add(new CameraInfo("front", frontCamera));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<CameraInfo> getCameraInfoFromLocal(Context context) {
        List<CameraInfo> result = new ArrayList<>();
        Gson gson = new Gson();

        //加上存储逻辑
        String cameraInfoString = SpUtil.getString(context, "camera_info");
        if (cameraInfoString == null) {
            List<CameraInfo> cameraInfoList = PhoneInfoUtil.getCameraInfo(context);
            boolean shouldSaved = false;
            for (CameraInfo cameraInfo : cameraInfoList) {
                if (!TextUtils.isEmpty(cameraInfo.getPixels())) {
                    shouldSaved = true;
                    break;
                }
            }
            if (shouldSaved) {
                try {
                    String cameraInfoJson = gson.toJson(cameraInfoList);
                    SpUtil.putString(context, "camera_info", cameraInfoJson);
                    LogUtil.d("cameraInfo saved info");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtil.d("cameraInfo get info");
            result = cameraInfoList;
        } else {
            try {
                // Malformed cached JSON yields an empty list, and the cache is left as it is.
                CameraInfo[] cameraInfoArray = gson.fromJson(cameraInfoString, CameraInfo[].class);
                if (cameraInfoArray != null && cameraInfoArray.length > 0) {
                    for(CameraInfo cameraInfo : cameraInfoArray){
                        result.add(cameraInfo);
                    }
                }
                LogUtil.d("cameraInfo use saved info");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean isPda() {
        return PDADeviceUtil.getInstance().isPDADevice();
    }

    /**
     * 返回MAC地址。仅支持Wifi可用的情况下才能获取到，否则返回null
     * @param context 上下文Context
     * @return Wifi已经连接; 返回形似"aa-aa-aa-aa-aa-ff"的mac地址
     *         Wifi未连接; 返回NULL
     */
    public static String getMacAddress(Context context) {
        // A null context gives "", while Wi-Fi being unavailable gives null.
        if (context == null) {
            return "";
        }
        String macAddress = null;
        if (NetworkUtil.isWifiAvailable(context)) {
            macAddress = getWifiMacAddress(context);
        }
        if(macAddress != null && macAddress.length() > 0){
        	// Separators become '-' and letters lower-case, e.g. "AA:BB" becomes "aa-bb".
        	macAddress = macAddress.replace(":", "-").toLowerCase();
        	if("02-00-00-00-00-00".equals(macAddress)){
        	    macAddress = "";
        	}
        } else {//MAC地址无法获得， 返回空字符串
            if("02-00-00-00-00-00".equalsIgnoreCase(macAddress)){
                macAddress = "";
            }
        }
        return macAddress;
    }

    private static String getWifiMacAddress(final Context context) {
        String mac = null;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(wifi);
            boolean isAdrEnabled = wifi.isWifiEnabled();
            // The MAC is read only while Wi-Fi is enabled; otherwise null is returned.
            if (isAdrEnabled) {
                mac = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiInfo.getMacAddress(info);
                if (mac != null) {
                    // 统一转为小写
                    mac = mac.replace(":", "-").toLowerCase();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

}
