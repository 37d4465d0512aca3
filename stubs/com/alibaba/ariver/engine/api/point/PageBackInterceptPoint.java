// Stand-in for the mini-app container (Ariver)'s PageBackInterceptPoint (com.alibaba.ariver.engine.api.point): extension point asked when the user goes back on a page.
package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageBackInterceptPoint extends Extension {
}
