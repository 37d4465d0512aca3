/*
 * Singleton facade over IContainerService. Each wrapper calls checkService with its own method
 * name and delegates to the service only when that returns true. Otherwise it returns false.
 * getService and getServiceName give HxApiSdk the service object and the name "IContainerService".
 */
package com.milavan.wireless.hybridx.ecology.api.container;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.container.bean.BtnItem;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxContainerSdk extends HxApiSdk {

    /**
     * Service that every wrapper delegates to. It is package-visible and reaches HxApiSdk only
     * through getService.
     */
    IContainerService iContainerService;

    public static HxContainerSdk getInstance() {

        return HxContainerSdk.InstanceHolder.INSTANCE;
    }

    private HxContainerSdk() {
        super();
    }

    @Override
    public IProvider getService() {
        return iContainerService;
    }

    @Override
    public String getServiceName() {
        return IContainerService.class.getSimpleName();
    }

    public boolean setTitle(String title, Activity activity) throws HeApiException {
        // The string passed here identifies the calling operation to checkService. The same
        // pattern repeats in the three wrappers below.
        if (checkService("setTitle")) {
            return iContainerService.setTitle(title, activity);
        }
        return false;
    }

    public boolean setInterceptOnBack(boolean intercept, Activity activity) throws HeApiException {
        if (checkService("setInterceptOnBack")) {
            return iContainerService.setInterceptOnBack(intercept, activity);
        }
        return false;
    }

    public boolean showNavigationBar(boolean show, Activity activity) throws HeApiException {
        if (checkService("showNavigationBar")) {
            return iContainerService.showNavigationBar(show, activity);
        }
        return false;
    }

    public boolean setNavigationRightItems(BtnItem[] itemsArr, Activity activity) throws HeApiException {
        if (checkService("setNavigationRightItems")) {
            return iContainerService.setNavigationRightItems(itemsArr, activity);
        }
        return false;
    }

    /**
     * 延迟初始化单例
     */
    private static class InstanceHolder {
        /**
         * The JVM initializes InstanceHolder, and so creates this instance, only on the first
         * getInstance call. Class initialization runs once, so no explicit locking is needed.
         */
        static HxContainerSdk INSTANCE = new HxContainerSdk();
    }
}
