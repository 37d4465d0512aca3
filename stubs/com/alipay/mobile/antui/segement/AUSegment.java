// Stand-in for the mini-app/H5 container framework's AUSegment (com.alipay.mobile.antui.segement): TODO
package com.alipay.mobile.antui.segement;

public class AUSegment {
    public Object setTabSwitchListener(String arg0) { return null; }

    public static class TabSwitchListener {
        public void onTabClick(int arg0, android.view.View arg1) { }
    }
}
