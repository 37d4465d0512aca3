// Stand-in for the AntUI widgets's AUSingleTitleListItem (com.alipay.mobile.antui.tablelist): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.antui.tablelist;

public class AUSingleTitleListItem {
    public String getLeftText() { return null; }
    public void setArrowImageVisibility(int arg0) { }
    public void setClickable(boolean arg0) { }
    public void setLeftText(String arg0) { }
    public Object setOnClickListener(String arg0) { return null; }
    public void setTop(int arg0) { }
}
