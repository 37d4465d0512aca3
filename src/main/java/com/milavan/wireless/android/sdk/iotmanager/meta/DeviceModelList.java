package com.milavan.wireless.android.sdk.iotmanager.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Built-in device lists: handheld terminal makers (matched on any field), and phones that have no
 * front camera but are not terminals (matched on all fields).
 */
public class DeviceModelList {

    private final List<DeviceModel> pdaList = new ArrayList<>();

    private final List<DeviceModel> phoneList = new ArrayList<>();

    public DeviceModelList() {
        pdaList.add(new DeviceModel("SEUIC", "SEUIC", "AUTOID9"));
        pdaList.add(new DeviceModel("iData", "iData", "iData 50P"));
        pdaList.add(new DeviceModel("UBX", "Urovo", "DT50"));
        pdaList.add(new DeviceModel("CHAINWAY", "CHAINWAY", "C72"));
        pdaList.add(new DeviceModel("Honeywell", "Honeywell", "EDA50"));
        pdaList.add(new DeviceModel("Newland", "Newland", "NLS-MT90"));
        pdaList.add(new DeviceModel("Zebra Technologies", "Zebra", "TC26"));
        pdaList.add(new DeviceModel("MOBYDATA", "MOBYDATA", "M63"));
    }

    public List<DeviceModel> getDefaultList() {
        return Collections.unmodifiableList(pdaList);
    }

    public List<DeviceModel> getDefaultPhoneDeviceList() {
        return Collections.unmodifiableList(phoneList);
    }
}
