// Stand-in for the Chainway DeviceAPI's IUHFInventoryCallback (com.rscja.deviceapi.interfaces): receives each tag of an inventory.
package com.rscja.deviceapi.interfaces;

import com.rscja.deviceapi.entity.UHFTAGInfo;

public interface IUHFInventoryCallback {
    void callback(UHFTAGInfo info);
}
