// Stand-in for BottomBar's OnTabSelectListener (com.roughike.bottombar); a stand-in.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
