/*
 * Implements IBlackBoxes on top of the security guard library: app keys and extra data from its
 * static store, request signing, and a dynamic string store. The constructor initializes the
 * manager with the application context. If that fails, obtainManager retries initialization on
 * each later call until one succeeds, and it is synchronized so concurrent callers don't
 * initialize twice. Each method prints any SecException it catches and falls back to null, 0 or
 * nothing instead of throwing.
 */
package com.milavan.sdk.compat;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.milavan.bluetoothsdk.util.TopUtil;

import java.util.HashMap;
import java.util.TreeMap;

public class BlackBoxes3RD implements IBlackBoxes{
    private final Context context;
    private SecurityGuardManager manager;
    public BlackBoxes3RD(Context c){
        // Keeps the application context rather than the one passed in, so an Activity handed to
        // the constructor is not retained.
        context = c.getApplicationContext();
        try {
            SecurityGuardManager.getInitializer().initialize(context);
            manager = SecurityGuardManager.getInstance(context);
        } catch (SecException e) {
            e.printStackTrace();
        }
    }

    /**
     * Retries initialization when the constructor left the manager null. It can still return null,
     * which callers check before using it.
     */
    private synchronized SecurityGuardManager obtainManager() {
        if (manager == null) {
            try {
                SecurityGuardManager.getInitializer().initialize(context);
                manager = SecurityGuardManager.getInstance(context);
            } catch (SecException e) {
                e.printStackTrace();
            }
        }
        return manager;
    }
    @Override
    public String getAppKeyByIndex(int index) {
        String ret = null;
        try{
            // There is no null check on the manager here, so an unavailable manager raises a
            // NullPointerException; the broad catch turns that into a null result.
            ret = obtainManager().getStaticDataStoreComp().getAppKeyByIndex(index, IMG_AUTH_CODE);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return ret;
    }

    @Override
    public String getStaticExtraData(String key) {
        String ret = null;
        // An unavailable manager yields null without touching the store.
        if (obtainManager() == null) return ret;
        try {
            ret = manager.getStaticDataStoreComp().getExtraData(key, IMG_AUTH_CODE);
        } catch (SecException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String sign(String appKey, TreeMap<String, String> params) {
        String sign = null;
        try{
            ISecureSignatureComponent component = obtainManager().getSecureSignatureComp();
            // The TreeMap keeps params sorted by key before TopUtil.getBeforeSign builds the text
            // to sign. That text is passed to the signer under the "INPUT" key.
            StringBuffer buffer = TopUtil.getBeforeSign(params, new StringBuffer());
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("INPUT", buffer.toString());

            SecurityGuardParamContext context = new SecurityGuardParamContext();
            context.appKey =appKey;
            context.paramMap = paramMap;
            context.requestType =2;

            // Any failure here, including an unavailable manager, leaves sign null.
            sign = component.signRequest(context, IMG_AUTH_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    @Override
    public int daynamicPutString(String key, String value) {
        // Returns 0 when the manager is unavailable or the put throws; otherwise it returns
        // whatever the store reports.
        int ret = 0;
        if (obtainManager() == null) return ret;
        try {
            ret = manager.getDynamicDataStoreComp().putString(key,value);
        } catch (SecException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String daynamicGetString(String key) {
        String ret = null;
        if (obtainManager() == null) return ret;
        try {
            ret= manager.getDynamicDataStoreComp().getString(key);
        } catch (SecException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void daynamicRemoveString(String key) {
        if (obtainManager() == null) return;
        try {
            manager.getDynamicDataStoreComp().removeString(key);
        } catch (SecException e) {
            e.printStackTrace();
        }
    }

}
