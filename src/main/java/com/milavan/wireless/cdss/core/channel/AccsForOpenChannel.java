/*
 * Sends byte payloads through an ACCS client chosen on each call from the app key currently in
 * CDSSContext, not from a key fixed at construction. The key's subtype decides which of the three
 * AppkeyInfo slots carries it, and its environment value selects the client.
 */
package com.milavan.wireless.cdss.core.channel;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.entity.appkey.DebugAppKey;
import com.milavan.wireless.cdss.entity.appkey.PrepareAppKey;
import com.milavan.wireless.cdss.entity.appkey.ReleaseAppKey;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AppkeyInfo;

public class AccsForOpenChannel extends AbstractChannel implements Channel {

    @Override
    public void sendData(byte[] data,String subId,String... uniqueIds) {
        String dataId = genDataId(subId, uniqueIds);
        ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(null,getServiceId(), data, dataId);
        // The client is chosen by the key info and the environment value of the current key: 0
        // release, 1 prepare, 2 debug; 0 when no key is set.
        ACCSClient.getAccsClient(CDSSContext.appContext, buildAppKeyInfoForAccs(), CDSSContext.appKey == null ? 0 : CDSSContext.appKey.getEnvValue())
                .sendData(CDSSContext.appContext,request);
    }

    /**
     * Puts the current key into the slot that matches its subtype and leaves the other two null;
     * with no key, all three are null. For example, a PrepareAppKey holding k yields
     * AppkeyInfo(null, k, null).
     */
    private AppkeyInfo buildAppKeyInfoForAccs(){
        String releaseAppKey = null,prepareAppKey = null,debugAppKey = null;

        if (CDSSContext.appKey != null){
            if (CDSSContext.appKey instanceof ReleaseAppKey){
                releaseAppKey = CDSSContext.appKey.getAppKey();
            }else if (CDSSContext.appKey instanceof PrepareAppKey){
                prepareAppKey = CDSSContext.appKey.getAppKey();
            }else if (CDSSContext.appKey instanceof DebugAppKey){
                debugAppKey = CDSSContext.appKey.getAppKey();
            }
        }
        return new AppkeyInfo(releaseAppKey,prepareAppKey,debugAppKey);
    }
}
