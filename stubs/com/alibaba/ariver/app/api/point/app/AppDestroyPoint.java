// Stand-in for the mini-app container (Ariver)'s AppDestroyPoint (com.alibaba.ariver.app.api.point.app): extension point told when an app ends.
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppDestroyPoint extends Extension {
    void onAppDestroy(App app);
}
