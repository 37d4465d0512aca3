// Stand-in for the mini-app container (Ariver)'s AppResumePoint (com.alibaba.ariver.app.api.point.app): extension point told when an app resumes.
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppResumePoint extends Extension {
    void onAppResume(App app);
}
