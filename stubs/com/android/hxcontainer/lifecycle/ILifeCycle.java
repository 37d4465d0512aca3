// Stand-in for the hybrid container's ILifeCycle (com.android.hxcontainer.lifecycle): container lifecycle callbacks; a stand-in.
package com.android.hxcontainer.lifecycle;

import android.os.Bundle;

import com.android.hxcontainer.container.IContainer;

public interface ILifeCycle {
    void onCreate(IContainer container);

    void onAppear(IContainer container);

    void onDisappear(IContainer container);

    void onDestroy(IContainer container);

    void onSaveInstanceState(IContainer container, Bundle bundle);

    void onRestoreInstanceState(IContainer container, Bundle bundle);

    void onRenderSuccess(IContainer container, long costTime);

    void onRenderException(IContainer container, String errorCode, String msg);

    void onError(IContainer container, String errorCode, String msg);
}
