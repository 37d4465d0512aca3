// Stand-in for the mini-app/H5 container framework's SwitchTabPoint (com.alibaba.ariver.app.api.ui.tabbar): TODO
package com.alibaba.ariver.app.api.ui.tabbar;

public interface SwitchTabPoint {
}
