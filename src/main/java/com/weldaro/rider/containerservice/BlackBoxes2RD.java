/*
 * Adapts the security guard SDK to the IBlackBoxes interface, so callers can fetch app keys, read
 * static extra data, sign request parameters and keep strings in the dynamic data store. The
 * constructor initializes the SDK with the application context and caches the manager. Later calls
 * go through that manager or through a fresh getInstance lookup, so none of them work until
 * construction has finished.
 */
package com.weldaro.rider.containerservice;

import android.content.Context;

import com.milavan.bgx.bgxcommon.IBlackBoxes;
import com.milavan.middleware.utils.SecurityUtils;
import com.milavan.bluetoothsdk.util.TopUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.SecurityGuardParamContext;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.util.HashMap;
import java.util.TreeMap;

public class BlackBoxes2RD implements IBlackBoxes {
    private final Context context;
    private SecurityGuardManager manager;

    public BlackBoxes2RD(Context context) {
        // Keeps the application context instead of the caller's, so an activity passed in is not
        // held for the life of this object.
        this.context = context.getApplicationContext();
        // Initialization runs before getInstance, so the cached manager comes from an SDK that is
        // already initialized.
        SecurityGuardManager.getInitializer().initialize(this.context);
        manager = SecurityGuardManager.getInstance(this.context);
    }

    @Override
    public String getAppKeyByIndex(int index) {
        return SecurityUtils.getAppkey(this.context, index);
    }

    @Override
    public String getStaticExtraData(String key) {
        IStaticDataStoreComponent staticDataStoreComp = this.manager.getStaticDataStoreComp();
        // Returns null when the SDK offers no static data store component, instead of failing.
        return staticDataStoreComp != null ? staticDataStoreComp.getExtraData(key) : null;
    }

    @Override
    public String sign(String appKey, TreeMap<String, String> params) {
        ISecureSignatureComponent secureSignatureComp = SecurityGuardManager.getInstance(this.context).getSecureSignatureComp();
        // The params arrive as a TreeMap, so they are in ascending key order when TopUtil turns
        // them into the string to sign.
        StringBuffer beforeSign = TopUtil.getBeforeSign(params, new StringBuffer());
        HashMap<String, String> hashMap = new HashMap<>();
        // The whole string to sign is handed to the SDK under the single key "INPUT".
        hashMap.put("INPUT", beforeSign.toString());
        SecurityGuardParamContext securityGuardParamContext = new SecurityGuardParamContext();
        securityGuardParamContext.appKey = appKey;
        securityGuardParamContext.paramMap = hashMap;
        securityGuardParamContext.requestType = 2;
        return secureSignatureComp.signRequest(securityGuardParamContext);
    }

    @Override
    public int daynamicPutString(String key, String value) {
        // Passes the store's int result back unchanged.
        return this.manager.getDynamicDataStoreComp().putString(key, value);
    }

    @Override
    public String daynamicGetString(String key) {
        return this.manager.getDynamicDataStoreComp().getString(key);
    }

    @Override
    public void daynamicRemoveString(String key) {
        this.manager.getDynamicDataStoreComp().removeString(key);
    }

}
