package com.milavan.sdk.cnhybrid;

import android.app.Application;
import android.content.Context;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.cnhybrid.offline.OfflineTaskManagerTask;
import com.milavan.sdk.cnhybrid.weex.WeexRegister;
import com.milavan.wireless.hybridx.Initer;
import com.milavan.wireless.hybridx.framework.he.IHybridUT;

import java.util.Collections;
import java.util.Map;

/**
 * Start-up of the hybrid set: the hybrid containers with the app's tracking hook, the Weex
 * modules and components (WeexRegister), then the offline task queue with its task types
 * (OfflineTaskManagerTask; the launcher starts the queue for the logged-in user). It keeps the host's user fields and page-name resolver
 * for the hybrid APIs that ask for them.
 */
public class HybridInit {

    /** Extra user fields the host gives hybrid pages. */
    public interface IUserExtInfo {
        Map<String, Object> getUserExtInfo();
    }

    /** The page name of a context, or null. */
    public interface IPageNameGetter {
        String getPageName(Context context);
    }

    private static IUserExtInfo sUserExtInfo;
    private static IPageNameGetter sPageNameGetter;
    private static volatile boolean sInitialized;

    public static synchronized void init(IUserExtInfo userExtInfo, IHybridUT hybridUT, IPageNameGetter pageNameGetter) {
        sUserExtInfo = userExtInfo;
        sPageNameGetter = pageNameGetter;
        if (sInitialized) {
            return;
        }
        Application application = MilavanConfig.getInstance().getApplication();
        Initer.initApp(application, hybridUT);
        WeexRegister.register();
        new OfflineTaskManagerTask("task_offline_manager", false).run();
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static Map<String, Object> getUserExtInfo() {
        IUserExtInfo info = sUserExtInfo;
        Map<String, Object> map = info == null ? null : info.getUserExtInfo();
        return map == null ? Collections.<String, Object>emptyMap() : map;
    }

    public static String getPageName(Context context) {
        IPageNameGetter getter = sPageNameGetter;
        return getter == null || context == null ? null : getter.getPageName(context);
    }
}
