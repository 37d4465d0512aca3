// Stand-in for the hybrid container's HybridxLifeCycleManager (com.android.hxcontainer.lifecycle): hands each
// container lifecycle step to every registered listener; a stand-in.
package com.android.hxcontainer.lifecycle;

import android.os.Bundle;

import com.android.hxcontainer.container.IContainer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HybridxLifeCycleManager {
    private static final HybridxLifeCycleManager sInstance = new HybridxLifeCycleManager();
    private final List<ILifeCycle> mListeners = new CopyOnWriteArrayList<>();

    public static HybridxLifeCycleManager getInstance() {
        return sInstance;
    }

    public void registerLifeCycleListener(ILifeCycle listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterLifeCycleListener(ILifeCycle listener) {
        mListeners.remove(listener);
    }

    public void onCreate(IContainer c) {
        for (ILifeCycle l : mListeners) l.onCreate(c);
    }

    public void onAppear(IContainer c) {
        for (ILifeCycle l : mListeners) l.onAppear(c);
    }

    public void onDisappear(IContainer c) {
        for (ILifeCycle l : mListeners) l.onDisappear(c);
    }

    public void onDestroy(IContainer c) {
        for (ILifeCycle l : mListeners) l.onDestroy(c);
    }

    public void onSaveInstanceState(IContainer c, Bundle b) {
        for (ILifeCycle l : mListeners) l.onSaveInstanceState(c, b);
    }

    public void onRestoreInstanceState(IContainer c, Bundle b) {
        for (ILifeCycle l : mListeners) l.onRestoreInstanceState(c, b);
    }

    public void onRenderSuccess(IContainer c, long costTime) {
        for (ILifeCycle l : mListeners) l.onRenderSuccess(c, costTime);
    }

    public void onRenderException(IContainer c, String code, String msg) {
        for (ILifeCycle l : mListeners) l.onRenderException(c, code, msg);
    }

    public void onError(IContainer c, String code, String msg) {
        for (ILifeCycle l : mListeners) l.onError(c, code, msg);
    }
}
