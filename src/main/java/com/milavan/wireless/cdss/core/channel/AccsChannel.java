/*
 * Sends byte payloads over ACCS for the app key given at construction, and silently drops them
 * while CDSSContext has no application context.
 */
package com.milavan.wireless.cdss.core.channel;

import com.milavan.wireless.cdss.CDSSContext;
import com.taobao.accs.ACCSManager;

public class AccsChannel extends AbstractChannel implements Channel{

    public AccsChannel(String appKey) {
        super(appKey);
    }

    @Override
    public void sendData(byte[] data,String subId,String... uniqueIds) {
        if (CDSSContext.appContext == null){
            return;
        }
        // The data id comes from the inherited genDataId, built from the sub id and the unique
        // ids.
        String dataId = genDataId(subId, uniqueIds);
        ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(null,getServiceId(), data, dataId);
        ACCSManager.sendData(CDSSContext.appContext,request);
    }

}
