// Stand-in for the tracking SDK's tracker (com.ut.mini.UTTracker): no collector here; it keeps the current page
// name and accepts the events it is handed (dropped).
package com.ut.mini;

import java.util.Map;

public class UTTracker {
    public void send(Map<String, String> hit) {
    }

    public void updatePageName(Object page, String pageName) {
        UTPageHitHelper.getInstance().setCurrentPageName(pageName);
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
    }

    public void pageAppearDonotSkip(Object page) {
    }

    public void pageDisAppear(Object page) {
    }
}
