// Stand-in for Weex v1's NestedContainer (com.taobao.weex.ui.component): an embed holding a nested instance; a stand-in.
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

public interface NestedContainer {
    ViewGroup getViewContainer();

    void renderNewURL(String url);

    void reload();
}
