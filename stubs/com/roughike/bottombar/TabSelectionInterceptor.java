// Stand-in for BottomBar's TabSelectionInterceptor (com.roughike.bottombar); a stand-in.
package com.roughike.bottombar;

public interface TabSelectionInterceptor {
    boolean shouldInterceptTabSelection(int oldTabId, int newTabId);
}
