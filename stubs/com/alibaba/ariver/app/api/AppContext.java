// Stand-in for the mini-app container (Ariver)'s AppContext (com.alibaba.ariver.app.api): the Android context a mini app runs in.
package com.alibaba.ariver.app.api;

import android.content.Context;

public interface AppContext {
    Context getContext();
}
