// Stand-in for the mini-app container (Ariver)'s ActivityHelperOnCreateFinishedPoint (com.alibaba.ariver.app.api.point.activity): extension point told when a mini app's activity is set up.
package com.alibaba.ariver.app.api.point.activity;

import android.support.v4.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ActivityHelperOnCreateFinishedPoint extends Extension {
    void onActivityHelperOnCreateFinished(App app, FragmentActivity activity, StartClientBundle bundle);
}
