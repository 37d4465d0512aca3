/** Stand-in for the mini-app SDK's CNMpaasViewFactory (com.milavan.minisdk.titlebar): the title-bar view factory that MiniAppManifest supplies; the mini-app container that would use it is not rebuilt. */
package com.milavan.minisdk.titlebar;

import com.alibaba.ariver.app.api.ui.RVViewFactory;

public class CNMpaasViewFactory implements RVViewFactory {
}
