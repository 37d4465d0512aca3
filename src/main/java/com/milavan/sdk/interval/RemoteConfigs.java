package com.milavan.sdk.interval;

import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.user.profile.multitype.LabelItem;
import com.taobao.orange.OrangeConfig;

/** Person-center rows whose text the remote config (namespace "courier_sdk") can change. */
public class RemoteConfigs {

    private static final String NAMESPACE = "courier_sdk";

    /**
     * The recent-activities row: its title, and a red point when the config names the courier's
     * company (cp code) among those with a new activity ("recent_activities_new", comma-separated).
     */
    public static LabelItem getRecentActivitiesItem(String cpCode) {
        OrangeConfig config = OrangeConfig.getInstance();
        String title = config.getConfig(NAMESPACE, "recent_activities_title", "近期活动");
        String newFor = "," + config.getConfig(NAMESPACE, "recent_activities_new", "") + ",";
        boolean isNew = cpCode != null && !cpCode.isEmpty() && newFor.contains("," + cpCode + ",");
        return new LabelItem(title, "", "#999999", URLMaps.RECENT_ACTIVITIES, isNew);
    }
}
