// Stand-in for the mini-app container (Ariver)'s SwitchTabPoint (com.alibaba.ariver.app.api.ui.tabbar): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.app.api.ui.tabbar;

public interface SwitchTabPoint {
}
