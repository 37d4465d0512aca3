// Stand-in for the mini-app/H5 container framework's H5ToolMenuView (com.alipay.mobile.nebula.view): TODO
package com.alipay.mobile.nebula.view;

public interface H5ToolMenuView {
    default android.view.View getItemView(int arg0, android.widget.LinearLayout arg1) { return null; }
}
