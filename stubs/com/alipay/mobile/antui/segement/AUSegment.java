// Stand-in for the AntUI widgets's AUSegment (com.alipay.mobile.antui.segement): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.antui.segement;

public class AUSegment {
    public Object setTabSwitchListener(String arg0) { return null; }

    public static class TabSwitchListener {
        public void onTabClick(int arg0, android.view.View arg1) { }
    }
}
