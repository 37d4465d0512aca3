/*
 * Reads values from Security Guard's static data store by index or by key. Both public lookups get
 * the store component through one shared helper. Each returns null if the manager or component is
 * unavailable, or if a SecException is thrown; the exception's stack trace is printed.
 */
package com.milavan.sdk.common.security;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

public class BlackBoxes {

    private BlackBoxes() {

    }

    /**
     * 获取加密的appkey
     */
    public static String getAppKeyByIndex(Context context, int index) {
        String appkey = null;
        // A null component skips the lookup, so the method returns null instead of throwing.
        IStaticDataStoreComponent staticDataStoreComp = getStaticDataStoreComp(context);
        if(staticDataStoreComp != null) {
            try {
                // The same fixed second argument is passed in both lookups in this class.
                appkey = staticDataStoreComp.getAppKeyByIndex(index, "0d18");
            } catch (SecException e) {
                e.printStackTrace();
            }
        }
        return appkey;
    }


    /**
     * 获取加密的特殊信息
     */
    public static String getExtraData(Context context, String key) {
        String extraData = null;
        IStaticDataStoreComponent staticDataStoreComp = getStaticDataStoreComp(context);
        if(staticDataStoreComp != null) {
            try {
                extraData = staticDataStoreComp.getExtraData(key, "0d18");
            } catch (SecException e) {
                e.printStackTrace();
            }
        }
        return extraData;
    }


    /**
     *  获取SDK所需的组件对象
     * */
    private static IStaticDataStoreComponent getStaticDataStoreComp(Context context) {
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
            // A null manager, or a SecException thrown while getting it or the component, makes
            // this return null for the callers to check.
            if (securityGuardManager == null){
                return null;
            }
            return securityGuardManager.getStaticDataStoreComp();
        } catch (SecException e) {
            e.printStackTrace();
            return null;
        }
    }
}
