// Stand-in for the mini-app container (Ariver)'s SwitchTabPoint (com.alibaba.ariver.app.api.ui.tabbar): extension point told when the tab bar switches.
package com.alibaba.ariver.app.api.ui.tabbar;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface SwitchTabPoint extends Extension {
    void onSwitchTab(App app, int index);
}
