// Stand-in for the mini-app/H5 container framework's AUSingleTitleListItem (com.alipay.mobile.antui.tablelist): TODO
package com.alipay.mobile.antui.tablelist;

public class AUSingleTitleListItem {
    public String getLeftText() { return null; }
    public void setArrowImageVisibility(int arg0) { }
    public void setClickable(boolean arg0) { }
    public void setLeftText(String arg0) { }
    public Object setOnClickListener(String arg0) { return null; }
    public void setTop(int arg0) { }
}
