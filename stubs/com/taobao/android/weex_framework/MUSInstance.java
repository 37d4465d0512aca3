// Stand-in for Weex 2's MUSInstance (com.taobao.android.weex_framework): a page instance seen by modules and navigation; a stand-in.
package com.taobao.android.weex_framework;

import android.content.Context;

public interface MUSInstance {
    int getInstanceId();

    Context getUIContext();
}
