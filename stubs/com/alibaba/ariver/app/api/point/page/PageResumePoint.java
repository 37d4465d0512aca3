// Stand-in for the mini-app container (Ariver)'s PageResumePoint (com.alibaba.ariver.app.api.point.page): extension point told when a page resumes.
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageResumePoint extends Extension {
    void onPageResume(Page page);
}
