// Stand-in for the mini-app container (Ariver)'s ResourceInterceptPoint (com.alibaba.ariver.resource.api.extension): extension point that may replace a loaded resource.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ResourceInterceptPoint extends Extension {
    Resource intercept(Resource resource);
}
