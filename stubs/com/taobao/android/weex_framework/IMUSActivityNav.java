// Stand-in for Weex 2's IMUSActivityNav (com.taobao.android.weex_framework): page push/pop hooks; a stand-in.
package com.taobao.android.weex_framework;

import android.content.Context;

public interface IMUSActivityNav {
    boolean push(Context context, MUSInstance instance, String url);

    boolean pop(Context context, MUSInstance instance, String url);
}
