/*
 * Shared offline-queue entry that forwards to an IOfflineService provider. It takes the
 * extension-path provider when that is filled and the default one otherwise. Each method passes
 * its own name to checkService before forwarding. When the check returns false, the query methods
 * return neutral values ({0, 0} counts and an empty task array). The other two methods do nothing,
 * so addTask's callback is never called in that case.
 */
package com.milavan.wireless.hybridx.ecology.api.offine;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.Constants;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

import java.util.Map;

/**
 * Forwards offline queue calls to the IOfflineService provider.
 */
public class HxOfflineSdk extends HxApiSdk {

    @Autowired(name = Constants.AROUTER_PATH_OFFLINE_SERVICE)
    IOfflineService iOfflineService;

    @Autowired(name = Constants.AROUTER_EXTEND_PREFIX + Constants.AROUTER_PATH_OFFLINE_SERVICE)
    IOfflineService iOfflineServiceExtend;

    /**
     * Holder idiom: the single instance is created on the first getInstance call.
     */
    private static class InstanceHolder {
        static HxOfflineSdk INSTANCE = new HxOfflineSdk();
    }

    public static HxOfflineSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HxOfflineSdk() {
    }

    public IOfflineService getOfflineService() {
        // The result is null when neither provider field was filled.
        return iOfflineServiceExtend == null ? iOfflineService : iOfflineServiceExtend;
    }

    @Override
    public IProvider getService() {
        return getOfflineService();
    }

    @Override
    public String getServiceName() {
        return IOfflineService.class.getSimpleName();
    }

    public void addTask(String type, String params, CallBack<String, String> callBack) throws HeApiException {
        if (checkService("addTask")) {
            getOfflineService().addTask(type, params, callBack);
        }
    }

    public int[] getTaskCount(String type) throws HeApiException {
        if (checkService("getTaskCount")) {
            return getOfflineService().getTaskCount(type);
        }
        // Same canRun/cantRun order that HxOfflineApi reads by index.
        return new int[]{0, 0};
    }

    public Map<String, String>[] getTasks(String type, boolean canRunOnly) throws HeApiException {
        if (checkService("getTasks")) {
            return getOfflineService().getTasks(type, canRunOnly);
        }
        // Raw array creation, because a generic Map<String, String> array cannot be created
        // directly; zero length means no tasks.
        return new Map[0];
    }

    public void offlineTaskList(String title, String type) throws HeApiException {
        if (checkService("offlineTaskList")) {
            getOfflineService().offlineTaskList(title, type);
        }
    }
}
