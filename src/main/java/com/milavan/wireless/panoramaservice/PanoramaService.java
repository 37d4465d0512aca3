package com.milavan.wireless.panoramaservice;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.panorama.IPanoramaService;
import com.milavan.wireless.hybridx.ecology.api.tracker.HxTrackerSdk;
import com.milavan.wireless.hybridx.framework.util.ActivityManagerUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * IPanoramaService provider (ARouter path /hx_panorama/panorama): page tracking through
 * PanoramaManager, and "dotting" of actions, each sent to the tracker as a hit on the page on screen.
 */
public class PanoramaService implements IPanoramaService {

    public static final String ACTION_KEY = "panorama_action";

    @Override
    public void init(Context context) {
    }

    @Override
    public void dottingPage(Activity activity) {
        PanoramaManager.getInstance().dottingPage(activity);
    }

    @Override
    public void dottingFragment(Fragment fragment) {
        PanoramaManager.getInstance().dottingFragment(fragment);
    }

    /**
     * The page is the fragment or activity last dotted, else the activity on top.
     */
    @Override
    public void dottingAction(String actionName) {
        if (TextUtils.isEmpty(actionName)) {
            return;
        }
        String page = PanoramaManager.getInstance().getCurrentPage();
        if (page == null) {
            Activity top = ActivityManagerUtil.getInstance().getTopActivity();
            page = top == null ? "" : PanoramaManager.pageName(top.getClass());
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("page", page);
        try {
            HxTrackerSdk.getInstance().hit(ACTION_KEY, actionName, properties);
        } catch (Exception e) {
            LogUtil.log("He", "panorama dotting failed: " + e.getMessage());
        }
    }
}
