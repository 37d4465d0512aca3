/*
 * Builds and holds two fixed device lists: one of PDA models, and one of phone models that must
 * not be treated as PDAs. The constructor fills both lists at once. The getters then return the
 * same internal ArrayList on every call, so entries added through addDevice, or by callers
 * changing a returned list, stay for all later lookups. Each addDevice overload funnels down to
 * the one that appends a DeviceModel.
 */
package com.milavan.sdk.base.utils;

import java.util.ArrayList;
import java.util.List;

public class DeviceModelList { 
	private static final String TAG = DeviceModelList.class.getSimpleName();

    private List<DeviceModel> mDefaultList = null;
    private List<DeviceModel> mDefaultPhoneDeviceList = null;
	
	public DeviceModelList() {
		super();
		initList();
	}

    /**
     * PDA的设备列表{@link DeviceModel}
     * 注意：不要增加手机设备列表
     *
     * @return
     */
    public List<DeviceModel> getDefaultList() {
        // The null check inside initDefaultList means the list is built once per instance, and
        // repeat calls just return it.
        initDefaultList();
        return mDefaultList;
    }

    /**
     * 手机列表信息{@link DeviceModel}
     *
     * @return
     */
    public List<DeviceModel> getDefaultPhoneDeviceList() {
        initDefaultPhoneDeviceList();
        return mDefaultPhoneDeviceList;
    }
	
	/**
	 * Appends without checking for duplicates or null, so the same device can appear twice.
	 */
	public void addDevice(List<DeviceModel> list, DeviceModel model) {
		list.add(model);
	}
	/**
	 * 增加不关心CPU信息的设备
	 * @see DeviceModelList#addDevice(List, String, String, String, String, String, int, int)
	 */
	public void addDevice(List<DeviceModel> list, String fact,  String brd, String hrdw
	                       , String model, String osVersion) {
		addDevice(list, fact, brd, hrdw, model, osVersion, 0, 0);
	}
    /**
     * 添加设备到设备列表
     * @param fact          制造商
     * @param brd           品牌
     * @param hrdw          主板
     * @param model         型号
     * @param osVersion     android version
     * @param CPUNUM        CPU个数
     * @param CPUFREQ       CPU频率
     */
	public void addDevice(List<DeviceModel> list, String fact,  String brd, String hrdw
                           , String model, String osVersion, int CPUNUM, int CPUFREQ) {
		addDevice(list, new DeviceModel(fact, brd, hrdw, model, osVersion, CPUNUM, CPUFREQ));
	}

    /**
     * 初始化系统默认的设备列表
     */
    private void initList() {
        initDefaultList();
        initDefaultPhoneDeviceList();
    }

    /**
     * 初始化默认的PDA设备列表
     */
    private void initDefaultList() {

		// Entries with empty brand, hardware, model and version strings still carry a
		// manufacturer, which is enough for the any-field match in PDADeviceUtils.isPDADevice.
		if (mDefaultList == null) {
			mDefaultList = new ArrayList<DeviceModel>();
			mDefaultList.clear();

			addDevice(mDefaultList, "SMARTPEAK", "QCOM", "qcom", "P6000", "4.3");

			addDevice(mDefaultList, "qnwanwei", "qnwanwei", "qcom", "HHT5FA", "4.1.2");

            addDevice(mDefaultList, "Honeywell", "Honeywell", "qcom", "ScanPal EDA50", "4.4.4");


            addDevice(mDefaultList, "SEUIC", "qcom", "qcom", "CRUISE", "5.1.1");

            addDevice(mDefaultList, "Newland", "Newland", "mt6735", "NLS-MT90", "5.1");


            addDevice(mDefaultList, "Zebra Technologies", "Zebra", "qcom", "TC25", "7.1.2");

            addDevice(mDefaultList, "iData", "", "", "", "");

            addDevice(mDefaultList, "SUNMI", "", "", "", "");
		}
	}


    private void initDefaultPhoneDeviceList() {
        if (mDefaultPhoneDeviceList == null) {
            mDefaultPhoneDeviceList = new ArrayList<DeviceModel>();
            // Hardware and OS version are null here. isDefaultPhoneDevice compares only model,
            // manufacturer and brand, so those nulls are never dereferenced.
            mDefaultPhoneDeviceList.clear();
            // phone device info list

            addDevice(mDefaultPhoneDeviceList, "LANDI", "LANDI", null
                     ,"P990",  null);
            addDevice(mDefaultPhoneDeviceList, "UBX", "qcom", null
                     ,"I9000",  null);
            addDevice(mDefaultPhoneDeviceList, "UBX", "qcom", null
                     ,"I9000S",  null);
        }
    }

}
