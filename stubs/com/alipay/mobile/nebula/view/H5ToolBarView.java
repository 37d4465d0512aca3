// Stand-in for the mini-app/H5 container framework's H5ToolBarView (com.alipay.mobile.nebula.view): TODO
package com.alipay.mobile.nebula.view;

public interface H5ToolBarView {
    default Object getContentView() { return null; }
    default Object getMenuView() { return null; }
    default void setMenuImageResource(int arg0) { }
    default void showClose(boolean arg0) { }
    default void showImageViewReload(boolean arg0) { }
    default void showProgressBarReload(boolean arg0) { }
    default void showToolBar(boolean arg0) { }
}
