/*
 * Holds one device's identity in public mutable fields. The five-argument
 * DeviceModelList.addDevice stores 0 for both CPU fields. dump logs only manufacturer, brand and
 * model at debug level.
 */
package com.milavan.sdk.base.utils;

public class DeviceModel {
    private static final String TAG = DeviceModel.class.getSimpleName();
    public String MANUFACTURER;
	public String BRAND;
	public String HARDWARE;
	public String MODEL;
    public String OSVERSION;
	public int    CPUNUM;
	public int    CPUFREQ;
	
	public DeviceModel(String manu, String brd,  String hrdw, 
			           String model,  String osversion, int cpuNum, int cpuFreq) {
		this.MANUFACTURER = manu;
		this.BRAND        = brd;
		this.HARDWARE     = hrdw;
		this.MODEL        = model;
        this.OSVERSION    = osversion;
		this.CPUNUM       = cpuNum;
		this.CPUFREQ      = cpuFreq;
	}

    public void dump() {
        CNLog.d(TAG, "fact: " + MANUFACTURER + " brand: " + BRAND + " model: " + MODEL);
    }
}
