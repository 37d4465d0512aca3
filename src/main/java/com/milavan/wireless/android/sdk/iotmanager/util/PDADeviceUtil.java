/*
 * Decides whether the current hardware is a PDA from its Build manufacturer, brand and model. A
 * lazily created singleton holds a DeviceModelList and records whether a front camera existed when
 * it was built. isPDADevice first rules out exact default-phone matches, then accepts any PDA-list
 * entry sharing a single field, and otherwise treats devices without a front camera as PDAs.
 */
package com.milavan.wireless.android.sdk.iotmanager.util;

import com.milavan.wireless.android.sdk.iotmanager.meta.DeviceModel;
import com.milavan.wireless.android.sdk.iotmanager.meta.DeviceModelList;

import java.util.List;

public class PDADeviceUtil {
    private static final String TAG = "PDADeviceUtil";
    private DeviceModelList mPdaDeviceList = null;//PDA列表
    private boolean mFacingFront = false;
    private static PDADeviceUtil mInstance = null;

    private PDADeviceUtil() {
        this.mPdaDeviceList = new DeviceModelList();
        // Sampled once; every later isPDADevice call reuses this value.
        this.mFacingFront = CameraUtil.hasFrontCamera();
    }

    public static synchronized PDADeviceUtil getInstance() {
        if (mInstance == null) {
            mInstance = new PDADeviceUtil();
        }
        return mInstance;
    }

    public boolean isPDADevice() {
        String manufacturer = PhoneInfoUtil.getManufacturer();
        String mBrand = PhoneInfoUtil.getBrand();
        String model = PhoneInfoUtil.getModel();

        List<DeviceModel> defaultPDAList;

        //是否默认手机设备，如果是，则不是PDA
        if (this.isDefaultPhoneDevice(manufacturer, mBrand, model)) {
            return false;
        }

        if (mInstance != null) {
            defaultPDAList = mInstance.mPdaDeviceList.getDefaultList();
            //是否PDA列表里面的设备
            if (defaultPDAList != null) {
                for (int i = 0; i < defaultPDAList.size(); ++i) {
                    DeviceModel deviceModel = defaultPDAList.get(i);
                    // A single matching field is enough, e.g. a device with an entry's brand but a
                    // different model still counts as a PDA; these comparisons use the untrimmed
                    // Build values.
                    if (deviceModel.MANUFACTURER.equalsIgnoreCase(manufacturer)
                            || deviceModel.BRAND.equalsIgnoreCase(mBrand)
                            || deviceModel.MODEL.equalsIgnoreCase(model)) {
                        return true;
                    }
                }
            }
        }
        //非手机且没有前置摄像头的，认为是PDA，不可靠
        return !mFacingFront;
    }

    private boolean isDefaultPhoneDevice(String manufacturer, String mBrand, String model) {
        //标准化数据
        manufacturer = manufacturer!=null?manufacturer.trim():manufacturer;
        mBrand = mBrand!=null?mBrand.trim():mBrand;
        model = model!=null?model.trim():model;

        List<DeviceModel> defaultPhoneList = mPdaDeviceList.getDefaultPhoneDeviceList();
        DeviceModel tempDevice;
        boolean isDefaultDevice = false;
        for (int i = 0, size = defaultPhoneList.size(); i < size; ++i) {
            tempDevice = defaultPhoneList.get(i);
            if(tempDevice == null) {
                continue;
            }
            // All three fields must match, ignoring case; the loop keeps going after a match, but
            // the result is the same.
            if (tempDevice.MODEL.equalsIgnoreCase(model)
                    && tempDevice.MANUFACTURER.equalsIgnoreCase(manufacturer) && tempDevice.BRAND.equalsIgnoreCase(mBrand)) {
                isDefaultDevice = true;
            }
        }

        return isDefaultDevice;
    }
}
