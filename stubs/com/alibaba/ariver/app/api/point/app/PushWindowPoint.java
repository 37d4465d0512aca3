// Stand-in for the mini-app container (Ariver)'s PushWindowPoint (com.alibaba.ariver.app.api.point.app): extension point asked before a page is pushed (true: handled).
package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PushWindowPoint extends Extension {
    boolean handlePushWindow(Page page, String path, Bundle query, Bundle tabBar);
}
