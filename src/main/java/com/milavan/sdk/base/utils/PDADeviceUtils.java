/*
 * Decides whether the current device is a PDA or a phone. A user choice saved under
 * APP_WIRELESS_PDA wins outright. Otherwise detection checks, in order, the phone exclusion list
 * from DeviceModelList, then the PDA list, then whether a front-facing camera was found. The
 * singleton from getInstance builds the device lists and runs the camera probe once, storing the
 * result in the static mFacingFront that isPDADevice reads.
 */
package com.milavan.sdk.base.utils;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import java.util.List;

public class PDADeviceUtils {

    private static final String TAG = PDADeviceUtils.class.getSimpleName();

    public static final String APP_WIRELESS_PDA = "app_wireless_pda";

    private static PDADeviceUtils mInstance = null;

    /** 当前模拟器或手机的设备信息 */
    private DeviceInfo mThisDevice = AppUtils.getDeviceInfo();

    private DeviceModelList mPDADeviceList = null;
    /**
     * 添加对前置摄像头的检查，检测是否为PDA
     */
    private static boolean mFacingFront = false;

    /**
     * Description: 初始化设备列表并检查前置摄像头<br>
     *
     *
     * private PDADeviceUtils()
     */
    private PDADeviceUtils() {
        super();
        this.mPDADeviceList = new DeviceModelList();
        // 添加对前置摄像头的检查，是PDA就为false，手机就为true
        Camera.CameraInfo cameraInfo =new Camera.CameraInfo();
        // The loop stops at the first front-facing camera. With no cameras the flag stays false,
        // and detection falls through to a PDA result.
        int numberOfCameras = Camera.getNumberOfCameras();
        // 检查是否存在前置摄像头，存在则是手机，不过这个类型会出错，出错的时候企图是PDA
        for (int i = 0; i < numberOfCameras; i++) {
            try {
                Camera.getCameraInfo(i, cameraInfo);

            } catch (Exception e) {
            }
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // The flag is static but set only here, so it stays false until the singleton is
                // constructed.
                mFacingFront = true;
                break;
            }
        }
    }

    /**
     * 单例
     *
     * @return
     */
    public synchronized static PDADeviceUtils getInstance() {
        // Synchronized so that concurrent first calls build only one instance and run the camera
        // probe only once.
        if (null == mInstance) {
            mInstance = new PDADeviceUtils();
        }
        return mInstance;
    }

    /**
     * Description: 判断是否为PDA<br>
     *
     *
     * @param context
     * @return
     * @see PDADeviceUtils#isPDADevice()
     */
    public boolean isPDA(final Context context) {

        // Example: if the user saved false, this returns false even on a listed PDA. With nothing
        // saved, isOpenPDA returns its default false, so the result comes from isPDADevice alone.
        if (isSaveSettingPDA(context)) {
            return isOpenPDA(context);
        }

        return isOpenPDA(context) || isPDADevice();

    }
    /**
     * Description: <br>
     * 将本地的手机列表和PDA列表进行比对，如果在手机列表中则认为不是一个PDA<br>
     *
     *
     * @return
     */
    public boolean isPDADevice() {
        // A full match on the phone list overrides everything else, including the PDA list and the
        // camera check.
        if (isDefaultPhoneDevice(Build.MANUFACTURER, Build.BRAND, Build.MODEL)) {
            return false;
        }
        // 单例未初始化时只按前置摄像头判断
        if (null == mInstance) {
            return !mFacingFront;
        }

        List<DeviceModel> pdaDeviceList = mInstance.mPDADeviceList.getDefaultList();

        // The PDA-list match reads device fields from the instance's DeviceInfo, whereas the
        // phone-list check above reads Build directly.
        DeviceInfo thisDevice = mInstance.mThisDevice;

        CNLog.d(TAG, "fact: " + thisDevice.getBuildManufacturer() + " brand: "
                + thisDevice.getBuildBrand() + " model: " + thisDevice.getBuildModel());
        if (pdaDeviceList != null) {
            for (int i = 0; i < pdaDeviceList.size(); ++i) {
                DeviceModel aDevice = pdaDeviceList.get(i);
                aDevice.dump();


                // 制造商、品牌、型号任一匹配即认为是PDA
                if (aDevice.MANUFACTURER.equalsIgnoreCase(thisDevice.getBuildManufacturer())
                        || aDevice.BRAND.equalsIgnoreCase(thisDevice.getBuildBrand())
                        || aDevice.MODEL.equalsIgnoreCase(thisDevice.getBuildModel())){
                    // Matching any single field ignoring case is enough, so an entry with only a
                    // manufacturer covers every model from that maker. Empty brand or model
                    // strings match only an empty device value.
                    return true;
                }
            }
        }
        // 已经确定手机列表里面没有这个型号了，就检查摄像头是否一样，前置不同才叫PDA
        return !mFacingFront;
    }


    /**
     * Once this is called, isPDA ignores detection and returns the stored value.
     */
    public void savePDASetting(Context context, boolean isPDA) {
        ShareStoreHelper.putBoolean(context, APP_WIRELESS_PDA, isPDA);
    }

    /**
     * For test <br>
     * 显示本地的设备列表信息，供测试使用<br>
     * 单例未初始化时不输出
     */
    public void dumpPDADeviceList() {
        if (null == mInstance) {
            return ;
        }
        List<DeviceModel> pdaDeviceList = mInstance.mPDADeviceList.getDefaultList();

        DeviceInfo thisDevice = mInstance.mThisDevice;

        CNLog.d(TAG, "this device info: fact: "
                + thisDevice.getBuildManufacturer()  + " brand: "
                + thisDevice.getBuildBrand()
                + " model: " + thisDevice.getBuildModel() + "\n");

        if (pdaDeviceList != null && pdaDeviceList.size() > 0 ) {
            CNLog.d(TAG, "local list info \n");

            for (int i = 0; i < pdaDeviceList.size(); ++i) {
                DeviceModel aDevice = pdaDeviceList.get(i);


                CNLog.d(TAG, "i " + i + " fact: " + aDevice.MANUFACTURER  +
                        " brand: " + aDevice.BRAND
                        + " model: " + aDevice.MODEL);
            }

        }

    }

    /**
     * 是否保存了用户对于PDA的设置
     */
    public boolean isSaveSettingPDA(final Context context) {
        return ShareStoreHelper.contains(context, APP_WIRELESS_PDA);
    }

    public boolean isOpenPDA(final Context context) {
        return ShareStoreHelper.getBoolean(context, APP_WIRELESS_PDA, false);
    }


    /**
     * 比对制造商、品牌、型号是否是默认的手机设备<br>
     *
     * @return
     */
    private boolean isDefaultPhoneDevice(String manufacturer, String brand, String model) {
        if (manufacturer != null) {
            manufacturer = manufacturer.trim();
        }

        if (brand != null) {
            brand = brand.trim();
        }

        if (model != null) {
            model = model.trim();
        }

        List<DeviceModel> phoneDeviceList = mPDADeviceList.getDefaultPhoneDeviceList();

        int size = phoneDeviceList.size();
        boolean ret = false;
        DeviceModel aDevice = null;

        for (int i = 0; i < size; i++) {
            aDevice = phoneDeviceList.get(i);

            // Model, manufacturer and brand must all match ignoring case, after the device values
            // are trimmed. ret only ever changes from false to true.
            if (null != aDevice
                    && aDevice.MODEL.equalsIgnoreCase(model)
                    && aDevice.MANUFACTURER.equalsIgnoreCase(manufacturer)
                    && aDevice.BRAND.equalsIgnoreCase(brand)) {
                ret = true;
            }
        }
        return ret;
    }



}
