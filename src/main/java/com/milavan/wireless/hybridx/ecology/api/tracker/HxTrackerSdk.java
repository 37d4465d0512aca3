/*
 * Singleton facade over the host's tracking provider. Each public method asks the base class's
 * checkService whether a provider is usable and, if so, forwards the same arguments to the
 * matching ITrackerService method. The provider is looked up on every call through
 * getTrackerService, so a provider set later is picked up. HxTrackerApi uses only hit and the
 * two-argument hitStart and hitEnd; the other methods have no caller there.
 */
package com.milavan.wireless.hybridx.ecology.api.tracker;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.Constants;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

import java.util.Map;

/**
 * Forwards tracking calls to the ITrackerService provider.
 */
public class HxTrackerSdk extends HxApiSdk {

    /**
     * Base provider, used only while iTrackerServiceExtend is null.
     */
    @Autowired(name = Constants.AROUTER_PATH_TRACKER_SERVICE)
    ITrackerService iTrackerService;

    /**
     * Extension provider, registered at the base path with Constants.AROUTER_EXTEND_PREFIX in
     * front. When set, it replaces the base provider for every call.
     */
    @Autowired(name = Constants.AROUTER_EXTEND_PREFIX + Constants.AROUTER_PATH_TRACKER_SERVICE)
    ITrackerService iTrackerServiceExtend;

    /**
     * Holds the single instance, which is built when getInstance first loads this class.
     */
    private static class InstanceHolder {
        static HxTrackerSdk INSTANCE = new HxTrackerSdk();
    }

    public static HxTrackerSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HxTrackerSdk() {
    }

    public ITrackerService getTrackerService() {
        // Both fields are read again on each call, so the choice follows their current values.
        // With neither set, the result is null.
        return iTrackerServiceExtend == null ? iTrackerService : iTrackerServiceExtend;
    }

    @Override
    public IProvider getService() {
        // Returns the same provider that the forwarding methods call.
        return getTrackerService();
    }

    @Override
    public String getServiceName() {
        // Plain interface name, ITrackerService, without the package.
        return ITrackerService.class.getSimpleName();
    }

    public void hit(String key, String name, Map<String, Object> properties) throws HeApiException {
        // The label passed to checkService is the method's own name. When the check returns false,
        // the call is dropped with no error; a HeApiException from the check propagates to the
        // caller.
        if (checkService("hit")) {
            getTrackerService().hit(key, name, properties);
        }
    }

    public void hitS(String key, String name, Map<String, Object> properties) throws HeApiException {
        if (checkService("hitS")) {
            getTrackerService().hitS(key, name, properties);
        }
    }

    /**
     * The overloads of hitStart, hitEnd, hitEndL and hitEndH share one checkService label and
     * differ only in whether name is forwarded.
     */
    public void hitStart(String key, Map<String, Object> properties) throws HeApiException {
        if (checkService("hitStart")) {
            getTrackerService().hitStart(key, properties);
        }
    }

    public void hitStart(String key, String name, Map<String, Object> properties) throws HeApiException {
        if (checkService("hitStart")) {
            getTrackerService().hitStart(key, name, properties);
        }
    }

    public void hitThen(String key, String name, Map<String, Object> properties) throws HeApiException {
        if (checkService("hitThen")) {
            getTrackerService().hitThen(key, name, properties);
        }
    }

    public void hitEnd(String key, Map<String, Object> properties) throws HeApiException {
        if (checkService("hitEnd")) {
            getTrackerService().hitEnd(key, properties);
        }
    }

    public void hitEnd(String key, String name, Map<String, Object> properties) throws HeApiException {
        if (checkService("hitEnd")) {
            getTrackerService().hitEnd(key, name, properties);
        }
    }

    public void hitL(String key, String name, Map<String, Object> properties) throws HeApiException {
        if (checkService("hitL")) {
            getTrackerService().hitL(key, name, properties);
        }
    }

    public void hitH(String key, String name, Map<String, Object> properties) throws HeApiException {
        if (checkService("hitH")) {
            getTrackerService().hitH(key, name, properties);
        }
    }

    public void hitE(String key, String name, Map<String, Object> properties) throws HeApiException {
        if (checkService("hitE")) {
            getTrackerService().hitE(key, name, properties);
        }
    }

    public void hitEndL(String key, Map<String, Object> properties) throws HeApiException {
        if (checkService("hitEndL")) {
            getTrackerService().hitEndL(key, properties);
        }
    }

    public void hitEndL(String key, String name, Map<String, Object> properties) throws HeApiException {
        if (checkService("hitEndL")) {
            getTrackerService().hitEndL(key, name, properties);
        }
    }

    public void hitEndH(String key, Map<String, Object> properties) throws HeApiException {
        if (checkService("hitEndH")) {
            getTrackerService().hitEndH(key, properties);
        }
    }

    public void hitEndH(String key, String name, Map<String, Object> properties) throws HeApiException {
        if (checkService("hitEndH")) {
            getTrackerService().hitEndH(key, name, properties);
        }
    }

    /**
     * The page, click and event methods take Map<String, String>, unlike the hit family's
     * Map<String, Object>, and forward the Activity as given.
     */
    public void pageAppear(Activity activity, String pageName, Map<String, String> pageProperties) throws HeApiException {
        if (checkService("pageAppear")) {
            getTrackerService().pageAppear(activity, pageName, pageProperties);
        }
    }

    public void pageDisAppear(Activity activity, String pageName, Map<String, String> pageProperties) throws HeApiException {
        if (checkService("pageDisAppear")) {
            getTrackerService().pageDisAppear(activity, pageName, pageProperties);
        }
    }

    /**
     * pageID goes to the provider's click as the second argument, the same slot that event uses
     * for controlName.
     */
    public void click(String pageName, String pageID, Map<String, String> map) throws HeApiException {
        if (checkService("click")) {
            getTrackerService().click(pageName, pageID, map);
        }
    }

    public void event(String pageName, String controlName, Map<String, String> map) throws HeApiException {
        if (checkService("event")) {
            getTrackerService().event(pageName, controlName, map);
        }
    }
}
